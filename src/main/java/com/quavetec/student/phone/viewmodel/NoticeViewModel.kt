package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.o

import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.notice.UserPushDetailVo
import com.quavetec.student.phone.request.NoticeRequest
import com.quavetec.student.phone.views.base.BaseViewModel

import java.util.ArrayList

/**
 * Like AccountViewModel, every result holder is created only by its getter and used with !! by its
 * action. The getter must come first.
 */
class NoticeViewModel(application: Application) : BaseViewModel<NoticeRequest>(application) {

    private var pushResult: o<JsonInfo<*>>? = null

    private var detailList: o<JsonInfo<*>>? = null

    private var readStatus: o<JsonInfo<*>>? = null

    private var allRead: o<JsonInfo<*>>? = null

    private var noticeList: o<JsonInfo<*>>? = null

    private var deleteNotice: o<JsonInfo<*>>? = null

    private var searchResult: o<JsonInfo<*>>? = null

    /**
     * Results of this call are posted to detailList, so observe getDetailList() before calling.
     */
    fun loadDetail(details: ArrayList<UserPushDetailVo>, value: String) {
        (presenter!! as NoticeRequest).pushNotice(detailList!!, details, value)
    }

    fun getDetailList(): LiveData<JsonInfo<*>> {
        if (detailList == null) {
            detailList = o()
        }
        return detailList!!
    }

    fun getPushResult(): LiveData<JsonInfo<*>> {
        if (pushResult == null) {
            pushResult = o()
        }
        return pushResult!!
    }

    /**
     * A trailing empty string is always passed after the receivers list.
     */
    fun push(target: String, force: Boolean, receivers: ArrayList<String>) {
        (presenter!! as NoticeRequest).sendNotice(pushResult!!, target, force, receivers, "")
    }

    fun updateReadStatus(type: String, value: String) {
        (presenter!! as NoticeRequest).loadNoticeUnread(readStatus!!, type, value)
    }

    fun getReadStatus(): LiveData<JsonInfo<*>> {
        if (readStatus == null) {
            readStatus = o()
        }
        return readStatus!!
    }

    /**
     * Sends an empty string as the only argument; the outcome goes to allRead.
     */
    fun markAllRead() {
        (presenter!! as NoticeRequest).loadNoticeDetail(allRead!!, "")
    }

    fun getAllRead(): LiveData<JsonInfo<*>> {
        if (allRead == null) {
            allRead = o()
        }
        return allRead!!
    }

    /**
     * The outcome goes to noticeList, not to readStatus, so observers of getNoticeList() see the
     * result of reading a notice.
     */
    fun readNotice(id: Int, value: String) {
        (presenter!! as NoticeRequest).loadNoticeList(noticeList!!, id, value)
    }

    fun getNoticeList(): LiveData<JsonInfo<*>> {
        if (noticeList == null) {
            noticeList = o()
        }
        return noticeList!!
    }

    fun removeNotice(type: String, value: String) {
        (presenter!! as NoticeRequest).loadNoticeByType(deleteNotice!!, type, value)
    }

    fun getDeleteNotice(): LiveData<JsonInfo<*>> {
        if (deleteNotice == null) {
            deleteNotice = o()
        }
        return deleteNotice!!
    }

    /**
     * The keyword is forwarded as is; an empty keyword is not filtered here.
     */
    fun search(keyword: String) {
        (presenter!! as NoticeRequest).loadNoticeRead(searchResult!!, keyword)
    }

    fun getSearchResult(): LiveData<JsonInfo<*>> {
        if (searchResult == null) {
            searchResult = o()
        }
        return searchResult!!
    }
}
