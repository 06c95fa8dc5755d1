/*
 * Collects tracking events and reports them either to a stats endpoint or to Umeng analytics.
 * Every entry point returns at once when BuildConfig.ENABLE_STATISTICS is false. One shared
 * StatisticsUploadBean gets device details once at initialization. For each tracked event,
 * prepareEvent writes user, timing, page and event data into that bean, and upload then serializes
 * it and posts it with the stored token. onEvent is a separate path that sends an event map
 * straight to MobclickAgent.
 */
package com.quavetec.student.phone.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.quavetec.student.phone.BuildConfig
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.statistics.EventInfoBean
import com.quavetec.student.phone.entity.statistics.StatisticBean
import com.quavetec.student.phone.entity.statistics.StatisticsUploadBean
import com.quavetec.student.phone.util.ChannelUtils
import com.quavetec.student.phone.util.LogUtils
import com.quavetec.student.phone.util.NetworkUtils
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.views.base.MultiApp
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.util.HashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 埋点数据收集与上报
 */
@SuppressLint("StaticFieldLeak")
object StatisticsReporter {

    /**
     * Shared across all events: prepareEvent adds to it or clears it and then attaches it to
     * uploadBean.
     */
    val eventInfo = EventInfoBean()

    /**
     * Captured once when the object is first used; if it is null, initDeviceInfo fills no device
     * fields.
     */
    val context = MultiApp.appContext

    /**
     * One bean is reused for every report, and prepareEvent overwrites its fields in place, so
     * fields set only for clicks keep values from earlier events otherwise.
     */
    var uploadBean: StatisticsUploadBean?
        private set

    init {
        uploadBean = StatisticsUploadBean()
        // Device fields are filled only here, so values such as network type reflect the moment
        // the object was first accessed.
        initDeviceInfo()
    }

    private fun prepareEvent(action: String?, mdTp: String?, tag: String?, bean: EventInfoBean?) {
        val startTime = System.currentTimeMillis().toString()
        LogUtils.info("开始时间", startTime)
        val time = System.currentTimeMillis().toString()

        // Only clicks set start and end times, and both get the same millisecond timestamp.
        if (action == "click") {
            uploadBean?.s_t = time
            uploadBean?.e_t = time
        }

        val userId = KvStorage.instance[AppConstants.userIdKey, ""].toString()

        val uId = uploadBean?.user_id
        // In every case user_id ends up equal to the stored id: a bean holding "7" with "7" stored
        // keeps it, and with "" stored it becomes "".
        if (!TextUtils.isEmpty(uId) && uId == userId) {

        } else {
            uploadBean?.user_id = userId
        }

        uploadBean?.md_tp = mdTp

        uploadBean?.os_vs = Build.VERSION.RELEASE
        uploadBean?.dev = Build.BOARD + "-" + Build.MODEL

        // These are the simple class names of the top and previous activities, or null when
        // ActivityStack has none.
        uploadBean?.url = ActivityStack.instance.topActivity?.javaClass?.simpleName
        uploadBean?.p_url = ActivityStack.instance.previousActivity?.javaClass?.simpleName

        Log.d("XXXX", uploadBean?.url + "---" + uploadBean?.p_url)

        // data
        if (bean != null) {
            // A non-null bean is handed to addData on the shared eventInfo without clearing it
            // first; a null bean empties eventInfo.
            eventInfo.addData(bean)
        } else {
            eventInfo.clear()
        }

        // stay_time
        if (action == "click") {
            // Clicks send an empty stay_time; other actions keep whatever stay_time eventInfo
            // already holds.
            eventInfo.stay_time = ""
        }

        uploadBean?.e_info = eventInfo
    }

    private fun loadVersionName() {
        try {
            val packageInfo = context?.applicationContext?.packageManager?.getPackageInfo(
                    context.packageName, 0) ?: throw NullPointerException()
            val versionName = packageInfo.versionName
            // A null versionName is stored as an empty string.
            uploadBean?.v_c=versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * 初始化设备相关参数
     */
    private fun initDeviceInfo() {
        if (context != null) {
            loadVersionName()
            uploadBean?.s_hw = ScreenUtils.screenSize                                  //设备分辨率
            uploadBean?.mc_id = ChannelUtils.channelId(context)
            uploadBean?.n_tp = NetworkUtils.networkType(context)                 //网络类型
        }
    }

    /**
     * Results are only logged; a failed report is neither retried nor kept.
     */
    private class UploadCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            LogUtils.info("埋点接口-failed", e.toString())
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            LogUtils.info("埋点接口-Success", response.body()?.string())
        }
    }

    private fun upload() {
        val endTime = System.currentTimeMillis().toString()
        LogUtils.info("结束时间", endTime)

        val statistic = StatisticBean()
        // The bean becomes a JSON string first, and that string is the message field, so the
        // posted body nests it as escaped text inside the outer JSON.
        statistic.message=Gson().toJson(uploadBean)

        val json = Gson().toJson(statistic)

        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)

        LogUtils.info("埋点参数", json)

        // The stored token is sent in the token header; the cast requires that value to be a
        // String.
        val sign = KvStorage.instance.get(AppConstants.tokenKey, "") as String

        //创建OkHttpClient
        val mOkHttpClient = OkHttpClient()
        //创建一个Request
        val request = Request.Builder()
                .url(AppConstants.serverUrl("https://stats.example/api/bigdata/v1/message/send"))
                .addHeader("token", sign)
                .post(body)
                .build()
        //执行请求
        mOkHttpClient.newCall(request).enqueue(UploadCallback())
    }

    /**
     * Adds the screen size under "resolution" before sending; a map passed in by the caller is
     * changed in place, and any existing "resolution" entry is replaced.
     */
    fun onEvent(context: Context, eventId: String, map: HashMap<String, Any>? = null) {
        if (!BuildConfig.ENABLE_STATISTICS) {
            return
        }
        if (map == null) {
            val map = HashMap<String, Any>()
            map["resolution"] = ScreenUtils.screenSize
            MobclickAgent.onEventObject(context, eventId, map)
            LogUtils.debug("友盟埋点", eventId + "--" + map)
        } else {
            map["resolution"] = ScreenUtils.screenSize
            MobclickAgent.onEventObject(context, eventId, map)
            LogUtils.debug("友盟埋点", eventId + "--" + map)
        }
    }

    /**
     * 埋点-事件
     */
    fun trackEvent(action: String, mdTp: String, bean: EventInfoBean?) {
        if (!BuildConfig.ENABLE_STATISTICS) {
            return
        }
        // Passes an empty tag; the bean must be prepared before upload, because upload serializes
        // its current state.
        prepareEvent(action, mdTp, "", bean)
        upload()
    }

    /**
     * 埋点-事件-标签
     */
    fun trackEventWithTag(action: String?, mdTp: String?, tag: String?, bean: EventInfoBean?) {
        if (!BuildConfig.ENABLE_STATISTICS) {
            return
        }
        prepareEvent(action, mdTp, tag, bean)
        upload()
    }
}
