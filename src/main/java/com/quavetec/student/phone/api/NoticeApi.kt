/*
 * Wraps the class-notice server calls. Each method builds request data as a Gson JSON body, a form
 * field map or a query map. It picks a Gson TypeToken that describes the JsonInfo payload and
 * hands both to HttpManager along with the caller's LiveData. Parsed results are delivered through
 * that LiveData; the returned Disposable only lets the caller cancel. Two methods add the user id
 * stored in KvStorage, and send an empty string when none is stored.
 */
package com.quavetec.student.phone.api

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.NewsListResult
import com.quavetec.student.phone.entity.SaveNoticeBody
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.homework.HomeworkBody
import com.quavetec.student.phone.entity.notice.ClassNoticeBean
import com.quavetec.student.phone.entity.notice.ClassNoticeVos
import com.quavetec.student.phone.entity.notice.UserPushDetailVo
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.network.HttpManager
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 班级通知相关接口 Api 请求封装
 */
object NoticeApi {


    /**
     * 分页获取班级通知，每页20条
     * @param liveData 数据回调
     * @param pageNum 分页的页码
     * @param tag 页面tag，标识
     * @return 返回回调监听移除，Disposable
     */
    fun fetchNoticePageList(liveData: MutableLiveData<JsonInfo<*>>, pageNum: Int,tag:String):Disposable? {
        // Page size is always 20 and the caller's page number is passed through unchanged, so
        // callers page by number only.
        val body = HomeworkBody().apply {
            this.pageNum = pageNum
            pageSize = 20
        }
        val gson = Gson()
        val json = gson.toJson(body)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8") , json)
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the reply can
        // be parsed as JsonInfo<NewsListResult> despite type erasure.
        val type = object : TypeToken<JsonInfo<NewsListResult>>() {}.type
        return HttpManager.postWithBody("conf", "classNotice", "getNoticePageList" ,requestBody, liveData, type, null,tag)
    }


    /**
     * 根据userId获取推送的通知详情
     * @param liveData 数据回调
     * @param tag 页面tag，标识
     * @return 返回回调监听移除，Disposable
     */
    fun fetchPushDetailInfo(liveData: MutableLiveData<JsonInfo<*>>, tag:String): Disposable? {
        val params = HashMap<String, String>()
        // Read with an empty-string default; toString turns the stored value into the String the
        // map needs.
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "")
        params["userId"] = userId.toString()
        val type = object : TypeToken<JsonInfo<ClassNoticeBean>>() {}.type
        // Sent as form fields rather than a JSON body, unlike the paging and read-state calls.
        return HttpManager.postWithFields("conf", "classNotice", "getPushDetailInfo", params,liveData,type,null,tag)
    }



    /**
     * 根据推送明细Id 获取学生推送详情
     * @param liveData 数据回调
     * @param pushDetailId 推送明细Id
     * @return 返回回调监听移除，Disposable
     */

    fun fetchStudentPushDetail(liveData: MutableLiveData<JsonInfo<*>>,pushDetailId:String): Disposable? {
        val params = HashMap<String, String>()
        params["pushDetailId"] = pushDetailId
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "")
        params["userId"] = userId.toString()
        val type = object : TypeToken<JsonInfo<ClassNoticeVos>>() {}.type
        // A GET with query parameters under the "conf/api" prefix; the tag argument is an empty
        // string rather than a caller-supplied one.
        return HttpManager.getWithQuery("conf/api","classNotice", "getStudentPushDetail", params,liveData,type, null,"");
    }


    /**
     * 查询学生通知详情
     * @param liveData 数据回调
     * @param noticeId 通知ID
     * @param schoolClassId  班级ID
     * @return 返回回调监听移除，Disposable
     */
    fun fetchStudentNoticeDetail(liveData: MutableLiveData<JsonInfo<*>>, noticeId: String,schoolClassId:String): Disposable? {
        val params = HashMap<String, String>()
        params["noticeId"] = noticeId
        params["schoolClassId"] = schoolClassId
        val type = object : TypeToken<JsonInfo<ClassNoticeVos>>() {}.type
        // Same shape as the push-detail lookup, but keyed by notice and class, with no user id
        // added.
        return HttpManager.getWithQuery("conf/api","classNotice", "getStudentNoticeDetail", params,liveData,type, null, "")
    }


    /**
     * 保存学生家长已读
     * @param liveData 数据回调
     * @param noticeType  单个已读：single，其余为全部已读
     * @param wholeReadFlag  整体已读（仅全部已读时使用）
     * @param classNoticeIdList  已读ID列表（仅单个已读时使用）
     * @return 返回回调监听移除，Disposable
     */
    fun saveAlreadyReadNotice(liveData: MutableLiveData<JsonInfo<*>>, noticeType: String, wholeReadFlag: Boolean, classNoticeIdList: ArrayList<String>, tag: String): Disposable? {
        val gson = Gson()
        val saveNoticeBody = SaveNoticeBody()
        // Only the exact string "single" picks per-notice mode. Any other value, including empty,
        // marks everything read and ignores classNoticeIdList; in single mode wholeReadFlag is
        // ignored. The field that is not set keeps whatever default SaveNoticeBody gives it.
        if("single" == noticeType) {
            saveNoticeBody.classNoticeIdList = classNoticeIdList
        } else {
            saveNoticeBody.wholeReadFlag = wholeReadFlag
        }
        val body = gson.toJson(saveNoticeBody)

        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8") , body)
        // JsonInfo<Any> is used because the caller reads no typed payload from this reply.
        val type = object :TypeToken<JsonInfo<Any>>(){}.type
        return HttpManager.postWithBody("conf","classNotice","saveAlreadyReadNotice",
                requestBody,liveData,type,null,tag)
    }



    /**
     * 更新推送消息的已读推送状态
     * @param liveData 数据回调
     * @param userPushDetailList 要修改的推送消息详情 list
     * @return 返回回调监听移除，Disposable
     */
    fun updatePushStatus(liveData: MutableLiveData<JsonInfo<*>>, userPushDetailList: ArrayList<UserPushDetailVo>,tag:String): Disposable? {
        // The list is serialised as a top-level JSON array, not wrapped in an object, so an empty
        // list sends an empty array.
        val args = Gson().toJson(userPushDetailList)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8") , args)
        val type = object :TypeToken<JsonInfo<Any>>(){}.type
        return HttpManager.postWithBody("conf","classNotice","updatePushStatus",
                requestBody,liveData,type,null,tag)
    }
}
