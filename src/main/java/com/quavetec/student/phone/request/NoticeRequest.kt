/*
 * Forwards notice and push-message calls to NoticeApi, plus one unread-count call to NetworkApi.
 * Each returned value is registered with addDisposable, and results arrive only through the
 * observer passed in.
 */
package com.quavetec.student.phone.request

import androidx.lifecycle.MutableLiveData
import com.quavetec.student.phone.api.NetworkApi
import com.quavetec.student.phone.api.NoticeApi
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.notice.UserPushDetailVo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

class NoticeRequest : CompositeDisposableHolder() {
    /**
     * pageNum passes through unchanged, so paging starts wherever the caller's numbering starts.
     */
    fun fetchNoticePageList(observer: MutableLiveData<JsonInfo<*>>, pageNum: Int, tag: String) {
        addDisposable(NoticeApi.fetchNoticePageList(observer, pageNum, tag))
    }

    fun fetchPushDetailInfo(observer: MutableLiveData<JsonInfo<*>>, tag: String) {
        addDisposable(NoticeApi.fetchPushDetailInfo(observer, tag))
    }

    /**
     * Both ids are required, with the notice id before the class id; no tag is sent.
     */
    fun fetchStudentNoticeDetail(observer: MutableLiveData<JsonInfo<*>>, noticeId: String, schoolClassId: String) {
        addDisposable(NoticeApi.fetchStudentNoticeDetail(observer, noticeId, schoolClassId))
    }

    fun fetchStudentPushDetail(observer: MutableLiveData<JsonInfo<*>>, pushDetailId: String) {
        addDisposable(NoticeApi.fetchStudentPushDetail(observer, pushDetailId))
    }

    /**
     * Same NetworkApi call as CourseRequest.getUnReadNum.
     */
    fun getUnReadNum(observer: MutableLiveData<JsonInfo<*>>, newsTag: String, tag: String) {
        addDisposable(NetworkApi.getUnReadNum(observer, newsTag, tag))
    }

    /**
     * The id list and the tag are both forwarded as given, with no check for
     * emptiness.
     */
    fun saveAlreadyReadNotice(observer: MutableLiveData<JsonInfo<*>>, noticeType: String, wholeReadFlag: Boolean, classNoticeIdList: ArrayList<String>, tag: String) {
        addDisposable(NoticeApi.saveAlreadyReadNotice(observer, noticeType, wholeReadFlag, classNoticeIdList, tag))
    }

    /**
     * java.util.ArrayList is the type Kotlin's ArrayList aliases on the JVM, so the list goes to
     * NoticeApi as given.
     */
    fun updatePushStatus(observer: MutableLiveData<JsonInfo<*>>, userPushDetailList: java.util.ArrayList<UserPushDetailVo>, tag: String) {
        addDisposable(NoticeApi.updatePushStatus(observer, userPushDetailList, tag))
    }
}
