/*
 * Shows one homework resource in a WebView and tracks study time for it. initView reads the title
 * and study time from the intent, configures the WebView and loads the courseware. onResume
 * requests audio focus and asks the view model for the homework detail, with a path string chosen
 * by testFinishState. The three observers send results to updateResourceList, intentHomeActivity
 * or the not-done dialog. onPause asks the page to submit, reports time statistics and releases
 * audio focus, in that order.
 */
package com.quavetec.student.phone.views.homework.active

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeWorkNoReadEntity
import com.quavetec.student.phone.entity.homework.HomeworkResource
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.TimeUtils
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseTaskActivity
import com.quavetec.student.phone.widget.WebChromeClientNormal
import kotlinx.android.synthetic.main.activity_homework_resource.*
import org.greenrobot.eventbus.EventBus

class HomeWorkResourceActivity : BaseTaskActivity<TaskViewModel>() {

    private var titleText: String? = ""
    private var webSettings: WebSettings? = null
    private var studyTime: Int = 0
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    private var audioManager: AudioManager? = null
    /**
     * 0 makes every finished page load call playTime() in the page; initWebView sets it to 0 when
     * testFinishState is 1 and to 1 for any other value.
     */
    private var finishFlag: Int? = 0

    /**
     * Ignores every focus change; one shared instance lets requestAudioFocus and abandonAudioFocus
     * pass the same listener object.
     */
    private object NoOpAudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_homework_resource
    }

    @SuppressLint("StringFormatMatches")
    override fun dataObserver() {
        super.dataObserver()
        // With code 0 and a non-null result, the result is cast to ArrayList<HomeworkResource> and
        // replaces the list; any other code shows the server message if there is one.
        mViewModel.homeworkDetailResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>) {
                hideLoading(scroll_frame)
                when (jsonInfo.code) {
                    0 -> jsonInfo.result?.let {
                        updateResourceList(it as ArrayList<HomeworkResource>)
                    }
                    else -> jsonInfo.message?.let {
                        ToastUtils.showToastMessage(it)
                    }
                }
            }
        }
        )
        // On success the o field is cast to String for intentHomeActivity; on failure the task
        // list is re-enabled only when a message is present.
        mViewModel.submitHomeworkResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>) {
                hideLoading(scroll_frame)
                when (jsonInfo.code) {
                    0 -> intentHomeActivity(jsonInfo.o as String)
                    else -> jsonInfo.message?.let {
                        ToastUtils.showToastMessage(it)
                        setTaskListEnabled(true)
                    }
                }
            }
        }
        )
        // Answers checkNotReadResources from saveStudyTime; a successful result opens the not-done
        // dialog anchored on dl_task.
        mViewModel.notReadResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>) {
                hideLoading(scroll_frame)
                when (jsonInfo.code) {
                    0 -> jsonInfo.result?.let {
                        showNotDoneDialog(dl_task, it as HomeWorkNoReadEntity)
                    }
                    else -> jsonInfo.message?.let {
                        ToastUtils.showToastMessage(it)
                    }
                }
            }
        }
        )
    }

    override fun initView() {
        super.initView()
        // A missing extra leaves titleText null and studyTime 0.
        intent?.let {
            titleText = intent.getStringExtra("resourceTypeName")
            studyTime = intent.getIntExtra("study_time", 0)
        }

        ActivityHelper.applyStatusBar(this)
        tv_title.text = titleText
        iv_back.setOnClickListener {
            onBackPressed()
        }
        initWebView()
        // Set after initWebView starts loading, but requestAudioFocus checks audioManager for
        // null, so an early call does nothing.
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioFocusListener = NoOpAudioFocusListener
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        wv_course.visibility = View.VISIBLE
        webSettings = wv_course.settings
        // Together with LOAD_NO_CACHE below, each load fetches the courseware fresh.
        wv_course.clearCache(true)
        webSettings?.setJavaScriptEnabled(true); // 支持js
        webSettings?.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings?.setLoadWithOverviewMode(false);
        webSettings?.setUseWideViewPort(true);
        webSettings?.setAllowFileAccess(false); // 禁用文件访问
        webSettings?.setDisplayZoomControls(false); //不显示webview缩放按钮
        webSettings?.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings?.setLoadsImagesAutomatically(true); // 支持自动加载图片
        wv_course.webViewClient = HomeWorkResourceWebViewClient()
        wv_course.webChromeClient = WebChromeClientNormal(this@HomeWorkResourceActivity)
        // On API 21 and above, http content inside an https page is allowed to load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Example: testFinishState 1 gives finishFlag 0, so playTime() runs; testFinishState 2
        // gives 1, so it does not.
        finishFlag = if (testFinishState == 1) 0 else 1
        loadCourseware(wv_course)
    }

    inner class HomeWorkResourceWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            point_frame?.let { hideLoading(it) }
            if (finishFlag == 0) {
                wv_course?.evaluateJavascript("javascript:playTime()", null)

            }
            // 页面加载后再延时多次获取音频焦点
            requestAudioFocus()
            // Extra requests are posted on wv_course at 200 ms and 1500 ms, so one page load asks
            // for focus three times in all.
            if (wv_course != null) {
                wv_course?.postDelayed(object : Runnable {
                    override fun run() {
                        requestAudioFocus()
                    }
                }, 200)
                wv_course?.postDelayed(object : Runnable {
                    override fun run() {
                        requestAudioFocus()
                    }
                }, 1500)
            }
        }

        /**
         * The loading view shown here on point_frame is hidden again in onPageFinished.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            point_frame?.let { showLoading(it) }
        }
    }

    /**
     * testFinishState 1 reports work_resource_wait with studyTime; any other value reports
     * work_resource_finish with stayTime. mStayTime is divided by 1000 before
     * TimeUtils.getMinutes, e.g. 90000 becomes 90.
     */
    private fun reportStudyTime() {
        val map = java.util.HashMap<String, Any>()
        map.put("homeworkName", mHomeWorkName ?: "")
        map.put("resourceName", name ?: "")
        map.put("resourceDescribe", resourceTypeName ?: "")
        map.put("subjectName", mSubjectName ?: "")
        if (testFinishState == 1) {
            map.put("studyTime", TimeUtils.getMinutes(mStayTime.toInt() / 1000))
            StatisticsReporter.onEvent(this@HomeWorkResourceActivity, "work_resource_wait", map)
        } else {
            map.put("stayTime", TimeUtils.getMinutes(mStayTime.toInt() / 1000))
            StatisticsReporter.onEvent(this@HomeWorkResourceActivity, "work_resource_finish", map)
        }
    }

    private fun requestAudioFocus() {
        // Asks for transient focus on the music stream with the same listener each time, so
        // repeated calls do not add new listeners.
        audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the detail request below.
        setViewModel(mViewModel)
        requestAudioFocus()
        // Only the path argument differs: the uncompleted-task path when testFinishState is 1, the
        // completed-task path otherwise.
        if (testFinishState == 1) {
            mViewModel.getHomeworkDetail(homeworkId ?: "", "student_path_uncompletedtask")
        } else {
            mViewModel.getHomeworkDetail(homeworkId ?: "", "student_path_completedtask")
        }
    }

    override fun onPause() {
        // Called with the default false, so the page is told to submit but no unread check
        // follows. Focus is abandoned only after the page has been asked to submit.
        saveStudyTime()
        reportStudyTime()
        audioManager?.abandonAudioFocus(audioFocusListener)
        // Other screens get a REFRESH_SUBJECT event only when startFlag is set.
        if (startFlag) {
            EventBus.getDefault().post(EventMessage<Any>(EventMessage.REFRESH_SUBJECT, null))
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Loading is stopped and child views are removed before destroy(), and all of this runs
        // before super.onDestroy().
        wv_course?.stopLoading()
        wv_course?.removeAllViewsInLayout()
        wv_course?.removeAllViews()
        wv_course?.destroy()
        super.onDestroy()
    }

    fun saveStudyTime(needShowResourceTip: Boolean = false) {
        // The script result is not awaited because the callback is null.
        wv_course?.evaluateJavascript("javascript:submitFromApp()", null)
        // When true, a loading view covers scroll_frame until notReadResult arrives.
        if (needShowResourceTip) {
            showLoading(scroll_frame)
            // The 2000 ms delay gives submitFromApp time to finish in the page before
            // checkNotReadResources queries what is still unread.
            scroll_frame?.postDelayed({ mViewModel.checkNotReadResources(homeworkId
                    ?: "", eventPath ?: "") }, 2000)
        }

    }
}
