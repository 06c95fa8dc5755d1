package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.notice.UserPushDetailVo
import com.quavetec.student.phone.request.NoticeRequest
import com.quavetec.student.phone.views.base.BaseViewModel

import java.util.ArrayList

/**
 * Like AccountViewModel, every action posts into its result holder, which views observe.
 */
class NoticeViewModel(application: Application) : BaseViewModel<NoticeRequest>(application) {

    val alreadyReadResult = MutableLiveData<JsonInfo<*>>()

    val pushStatusResult = MutableLiveData<JsonInfo<*>>()

    val unreadResult = MutableLiveData<JsonInfo<*>>()

    val pushDetailInfoResult = MutableLiveData<JsonInfo<*>>()

    val noticePageResult = MutableLiveData<JsonInfo<*>>()

    val noticeDetailResult = MutableLiveData<JsonInfo<*>>()

    val pushDetailResult = MutableLiveData<JsonInfo<*>>()

    /**
     * Results of this call are posted to pushStatusResult, so observe pushStatusResult before
     * calling.
     */
    fun updatePushStatus(userPushDetailList: ArrayList<UserPushDetailVo>, tag: String) {
        presenter!!.updatePushStatus(pushStatusResult, userPushDetailList, tag)
    }

    /**
     * A trailing empty string is always passed after the notice id list.
     */
    fun saveAlreadyReadNotice(noticeType: String, wholeReadFlag: Boolean, classNoticeIdList: ArrayList<String>) {
        presenter!!.saveAlreadyReadNotice(alreadyReadResult, noticeType, wholeReadFlag, classNoticeIdList, "")
    }

    fun getUnreadCount(newsTag: String, tag: String) {
        presenter!!.getUnReadNum(unreadResult, newsTag, tag)
    }

    /**
     * Sends an empty string as the only argument; the outcome goes to pushDetailInfoResult.
     */
    fun fetchPushDetailInfo() {
        presenter!!.fetchPushDetailInfo(pushDetailInfoResult, "")
    }

    fun fetchNoticePageList(pageNum: Int, tag: String) {
        presenter!!.fetchNoticePageList(noticePageResult, pageNum, tag)
    }

    fun fetchStudentNoticeDetail(noticeId: String, schoolClassId: String) {
        presenter!!.fetchStudentNoticeDetail(noticeDetailResult, noticeId, schoolClassId)
    }

    /**
     * The id is forwarded as is; an empty id is not filtered here.
     */
    fun fetchStudentPushDetail(pushDetailId: String) {
        presenter!!.fetchStudentPushDetail(pushDetailResult, pushDetailId)
    }
}
