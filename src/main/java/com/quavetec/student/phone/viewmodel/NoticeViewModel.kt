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

    val pushResult = MutableLiveData<JsonInfo<*>>()

    val detailList = MutableLiveData<JsonInfo<*>>()

    val readStatus = MutableLiveData<JsonInfo<*>>()

    val allRead = MutableLiveData<JsonInfo<*>>()

    val noticeList = MutableLiveData<JsonInfo<*>>()

    val deleteNotice = MutableLiveData<JsonInfo<*>>()

    val searchResult = MutableLiveData<JsonInfo<*>>()

    /**
     * Results of this call are posted to detailList, so observe detailList before calling.
     */
    fun loadDetail(details: ArrayList<UserPushDetailVo>, value: String) {
        presenter!!.updatePushStatus(detailList, details, value)
    }

    /**
     * A trailing empty string is always passed after the receivers list.
     */
    fun push(target: String, force: Boolean, receivers: ArrayList<String>) {
        presenter!!.saveAlreadyReadNotice(pushResult, target, force, receivers, "")
    }

    fun updateReadStatus(type: String, value: String) {
        presenter!!.getUnReadNum(readStatus, type, value)
    }

    /**
     * Sends an empty string as the only argument; the outcome goes to allRead.
     */
    fun markAllRead() {
        presenter!!.fetchPushDetailInfo(allRead, "")
    }

    /**
     * The outcome goes to noticeList, not to readStatus, so observers of noticeList see the
     * result of reading a notice.
     */
    fun readNotice(id: Int, value: String) {
        presenter!!.fetchNoticePageList(noticeList, id, value)
    }

    fun removeNotice(type: String, value: String) {
        presenter!!.fetchStudentNoticeDetail(deleteNotice, type, value)
    }

    /**
     * The keyword is forwarded as is; an empty keyword is not filtered here.
     */
    fun search(keyword: String) {
        presenter!!.fetchStudentPushDetail(searchResult, keyword)
    }
}
