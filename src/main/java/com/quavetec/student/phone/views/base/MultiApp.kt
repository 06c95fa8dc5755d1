/*
 * Application class that sets up storage, analytics, push, a background service and location
 * updates at start, and keeps an app-wide clock in whole seconds. The clock starts from device
 * time; getCurrentNetTime replaces it with the Date header of a request to webUrl, and a Timer
 * adds one each second. A success flag stops repeat fetches until reGetTime or the memory and
 * terminate callbacks clear it. The next getCurrentNetTime call after that fetches the time again.
 * The companion exposes the application context once onCreate has run.
 */
package com.quavetec.student.phone.views.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources

import com.quavetec.student.phone.BuildConfig
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.LocationHelper
import com.quavetec.student.phone.manager.PushManager
import com.quavetec.student.phone.service.AppIntentService
import com.quavetec.student.phone.util.DensityUtils
import com.projectapp.lib.camera.util.LogUtils
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URL
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class MultiApp: Application() {
    companion object {
        private val TAG = MultiApp::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        private var contextApp: Context? = null

        /**
         * Throws if read before onCreate has stored the context.
         */
        val appContext: Context
            get() = MultiApp.contextApp!!

        val instance: MultiApp?
            get() = MultiApp.contextApp as MultiApp?
    }

    private var netTimeTimer: Timer? = null
    private var netTimeGetSuccess: Boolean = false
    /**
     * Volatile so that currentTimeSecond, which reads without the lock, still sees the timer
     * thread's updates.
     */
    @Volatile
    private var currentTime: Long = System.currentTimeMillis()

    /**
     * Address whose response Date header supplies the server time; it can be changed before
     * getCurrentNetTime is called.
     */
    var webUrl: String = AppConstants.serverUrl("http://www.baidu.com") // 计时器网络获取地址

    var unitId: String = ""
    var cantonCode: String = ""
    val currentTimeSecond: Long
        get() {
            return currentTime
        }

    /**
     * 启动后台service
     */
    private fun startIntentService() {
        val intent = Intent(this, AppIntentService::class.java)
        startService(intent)
    }

    /**
     * 开启计时器
     * @param seconds 起始时间（秒）
     */
    private fun startClock(seconds: Long) {
        // Cancelling the old Timer first keeps a single ticking task, so a refetch restarts the
        // count instead of adding a second increment per second.
        netTimeTimer?.cancel()
        netTimeTimer = Timer()
        // Both writes lock the application object (the TimerTask names it this@MultiApp), so a
        // reset and an increment cannot interleave.
        synchronized(this) { currentTime = seconds }
        // The task first runs without delay and then every 1000 ms on the Timer's own thread.
        netTimeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                synchronized(this@MultiApp) { currentTime += 1 }
            }
        }, 0, 1000)
    }

    /**
     * 获取服务器当前时间
     */
    fun getCurrentNetTime(reGetTime: Boolean = false) {
        // Fetches until one fetch succeeded; reGetTime forces a new fetch.
        if (reGetTime) netTimeGetSuccess = false
        // On failure the shared handler only logs and the flag stays false, so a later call tries
        // again.
        if (!netTimeGetSuccess) {
            // The blocking connection runs on the io scheduler and the result is handled on the
            // main thread; the header value is in milliseconds since the epoch.
            Observable.create<Long> { emitter ->
                val url = URL(webUrl)
                val connection = url.openConnection()//生成连接对象
                connection.readTimeout = 5000
                connection.connectTimeout = 5000
                connection.connect() //发出连接
                val date = connection.date
                val dateReading = Date(date)
                emitter.onNext(dateReading.time)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { time ->
                    netTimeGetSuccess = true
                    // Dropping the last three digits turns milliseconds into seconds, e.g. 1234567
                    // becomes 1234.
                    val t = time.toString().substring(0, time.toString().length - 3).toLong()
                    startClock(t)
                }, NetTimeErrorHandler.instance)
        }
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // 动态控制应用程序内字体大小不受系统设置影响
        return DensityUtils.adaptResources(this, res, 1.0f)
    }

    override fun onCreate() {
        super.onCreate()
        var t: Long = currentTime
        // currentTime starts in milliseconds, and trimming three digits gives seconds, so the
        // clock runs on device time until the server time arrives.
        t = (t.toString().substring(0, t.toString().length - 3)).toLong()
        currentTime = t
        startClock(t)

        contextApp = applicationContext
        MMKV.initialize(this) // 初始化mmkv

        if (BuildConfig.UMEN_OPEN) {
            // 初始化友盟sdk
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET")
            // A return to the app within 40 seconds continues the same analytics session.
            MobclickAgent.setSessionContinueMillis(40 * 1000)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setLogEnabled(false)
        }

        // 初始化推送sdk
        PushManager.getInstance()?.init(this)
        getCurrentNetTime()

        startIntentService() // 启动后台intent服务
        // 开启定位
        LocationHelper.startLocationUpdates(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Clearing the flag makes the next getCurrentNetTime call fetch the server time again,
        // while the running clock keeps counting.
        netTimeGetSuccess = false
    }

    override fun onTerminate() {
        super.onTerminate()
        netTimeGetSuccess = false
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        netTimeGetSuccess = false
    }

    /**
     * 获取服务器时间错误处理
     */
    private class NetTimeErrorHandler<T> : Consumer<Throwable> {

        companion object {
            /**
             * One shared handler serves every fetch. Because it only logs, a failed fetch does not
             * reach RxJava's global error handler.
             */
            val instance = NetTimeErrorHandler<MultiApp>()
        }

        override fun accept(throwable: Throwable) {
            LogUtils.error("获取服务器时间失败", throwable.toString())
        }
    }
}
