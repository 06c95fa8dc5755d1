package com.quavetec.student.phone.request

import androidx.lifecycle.MutableLiveData
import com.quavetec.student.phone.api.NetworkApi
import com.quavetec.student.phone.api.NoticeApi
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.notice.UserPushDetailVo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

/**
 * Mostly wraps NoticeApi; the unread count goes through NetworkApi. Each subscription is held so
 * it can be disposed with the holder.
 */
class NoticeRequest : CompositeDisposableHolder() {
    fun loadNoticeList(observer: MutableLiveData<JsonInfo<*>>, mark: Int, att_title: String) {
        addDisposable(NoticeApi.fetchNoticePageList(observer, mark, att_title))
    }

    fun loadNoticeDetail(observer: MutableLiveData<JsonInfo<*>>, pushDetailId: String) {
        addDisposable(NoticeApi.fetchPushDetailInfo(observer, pushDetailId))
    }

    fun loadNoticeByType(observer: MutableLiveData<JsonInfo<*>>, token: String, type: String) {
        addDisposable(NoticeApi.fetchStudentNoticeDetail(observer, token, type))
    }

    fun loadNoticeRead(observer: MutableLiveData<JsonInfo<*>>, token: String) {
        addDisposable(NoticeApi.fetchStudentPushDetail(observer, token))
    }

    /**
     * Same NetworkApi call as CourseRequest.loadCourseExams.
     */
    fun loadNoticeUnread(observer: MutableLiveData<JsonInfo<*>>, firstId: String, secondId: String) {
        addDisposable(NetworkApi.getUnReadNum(observer, firstId, secondId))
    }

    /**
     * The student list and the classes string are both forwarded as given, with no check for
     * emptiness.
     */
    fun sendNotice(observer: MutableLiveData<JsonInfo<*>>, type: String, has_fill: Boolean, noPushStudent: ArrayList<String>, noPushClasses: String) {
        addDisposable(NoticeApi.saveAlreadyReadNotice(observer, type, has_fill, noPushStudent, noPushClasses))
    }

    /**
     * The list is typed java.util.ArrayList and is forwarded unchanged.
     */
    fun pushNotice(observer: MutableLiveData<JsonInfo<*>>, type: java.util.ArrayList<UserPushDetailVo>, noPushClasses: String) {
        addDisposable(NoticeApi.updatePushStatus(observer, type, noPushClasses))
    }
}
