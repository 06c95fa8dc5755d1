/*
 * Hosts a React Native exam screen inside a native activity. initView reads the "state" extra,
 * then builds a ReactInstanceManager that loads the bundled JS with the autolinked packages plus
 * AppReactPackage, and starts the root component with props taken from the intent and from
 * KvStorage. The JS side returns control by sending a local "gobackNative" broadcast, which either
 * signs the user out or runs back handling. Back presses, activity results and pause, resume and
 * destroy are forwarded to the manager so the JS app follows the activity, and state picks which
 * statistics event names are reported.
 */
package com.quavetec.student.phone.react

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.views.base.BaseActivity
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.views.login.LoginActivity

/**
 * @des android & react通讯
 */
class ExamReactActivity : BaseActivity(), DefaultHardwareBackBtnHandler {
    /**
     * Both React fields stay null until initReactView runs, which is why the lifecycle overrides
     * null-check them or use safe calls.
     */
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null

    private var broadcastManager: LocalBroadcastManager? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Holds the "state" extra, or 0 if it is absent; equality with AppConstants.codeOne selects
     * the uncompleted-exam event names, and any other value selects the completed ones.
     */
    private var state = 0
    override fun getLayoutId(): Int  = R.layout.activity_exam_react

    /**
     * The stored user id and token are overwritten with empty strings. LoginActivity is then
     * started from the top activity and every tracked activity is finished; if the stack has no
     * top activity, the credentials are still cleared but no screen is opened.
     */
    private fun logoutToLogin() {
        KvStorage.instance.put(AppConstants.userIdKey, "")
        KvStorage.instance.put(AppConstants.tokenKey, "")
        val curActivity = ActivityStack.instance.topActivity
        if (curActivity != null) {
            curActivity.startActivity(Intent(MultiApp.appContext, LoginActivity::class.java))
            ActivityStack.instance.finishAll()
        }
    }

    private fun initReactView() {
        val packages = PackageList(
            application
        ).packages
        // AppReactPackage is appended after the autolinked packages so that its native modules are
        // also registered with JS.
        packages.add(AppReactPackage())
        reactRootView = ReactRootView(this)
        // Developer support is off, so the JS is always loaded from the index.android.bundle asset
        // rather than from a packager server.
        reactInstanceManager = ReactInstanceManager
            .builder()
            .setApplication(application)
            .setCurrentActivity(this)
            .setBundleAssetName("index.android.bundle")
            .setJSMainModulePath("index")
            .addPackages(packages)
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build()
        // Every prop is passed as a string: the integer state is converted (state 1 becomes "1"),
        // and a missing string extra is stored as null.
        val testBundle = Bundle()
        testBundle.putString("testFinishState", intent.getIntExtra("state", 0).toString())
        testBundle.putString("homeworkId", intent.getStringExtra("homework_id"))
        testBundle.putString("examId", intent.getStringExtra("exam_id"))
        testBundle.putString("resourceId", intent.getStringExtra("resource_id"))
        testBundle.putString("userId", KvStorage.instance.get("user_id", "").toString())
        testBundle.putString("token", KvStorage.instance.get("token", "").toString())
        testBundle.putString("moduleType", intent.getStringExtra("moduleType"))
        testBundle.putString("subjectId", intent.getStringExtra("subject_id"))
        testBundle.putString("subjectName", intent.getStringExtra(AppConstants.nameKey))
        // The module name must match the component registered by the JS bundle; testBundle becomes
        // that component's initial props.
        reactRootView!!.startReactApplication(
            reactInstanceManager,
            "zjyz-phone-reactnative-student",
            testBundle
        )
        // Replaces the activity's content view with the React root, so the JS UI fills the screen.
        setContentView(reactRootView)
        broadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("gobackNative")
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "gobackNative") {
                    // The receiver unregisters itself on its first matching broadcast, so a later
                    // "gobackNative" has no effect.
                    broadcastManager!!.unregisterReceiver(broadcastReceiver!!)
                    val status = intent.getStringExtra("status")
                    // status "2" signs the user out and returns to the login page
                    if (status == "2") {
                        logoutToLogin()
                    } else {
                        // Any other status, including a missing one, goes through onBackPressed,
                        // which hands the press to the React instance first.
                        this@ExamReactActivity.onBackPressed()
                    }
                }
            }
        }
        broadcastManager!!.registerReceiver(broadcastReceiver!!, intentFilter)
    }

    /**
     * Must run after state is set; reportStayEvent later sends mEventInfoBean as filled here.
     */
    private fun setEventPath() {
        mEventInfoBean.homework_id = intent.getStringExtra("homework_id")
        if (state == AppConstants.codeOne) {
            mEventInfoBean.path = "student_path_uncompletedexam"
        } else {
            mEventInfoBean.path = "student_path_completedexam"
        }
    }

    /**
     * A "click" event maps to an exit event name and every other type maps to a stay name, and
     * each of these is split by state.
     */
    override fun reportStayEvent(eventType: String) {
        if (eventType == "click") {
            if (state == AppConstants.codeOne) {
                StatisticsReporter.trackEvent(eventType, "student_click_uncompletedexam_exit", mEventInfoBean)
            } else {
                StatisticsReporter.trackEvent(eventType, "student_click_completedexam_exit", mEventInfoBean)
            }
        } else {
            if (state == AppConstants.codeOne) {
                StatisticsReporter.trackEvent(eventType, "student_stay_uncompletedexam", mEventInfoBean)
            } else {
                StatisticsReporter.trackEvent(eventType, "student_stay_completedexam", mEventInfoBean)
            }
        }
    }

    override fun initView() {
        // This is read first because setEventPath and reportStayEvent both branch on it.
        state = intent.getIntExtra("state", 0)
        initReactView()
        setEventPath()
    }
    /**
     * React Native calls this when JS does not consume a back press. It runs the superclass
     * handling directly, skipping this class's override, which would send the press back to JS.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    private val overlayRequestCode = 0x1
    /**
     * Every result is forwarded to the React instance, so native modules waiting on a result
     * receive it. The manager is dereferenced with !!, so this relies on initReactView having run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this)
        }
        reactInstanceManager!!.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * While the instance exists, back presses go to JS first, and invokeDefaultOnBackPressed is
     * the fallback.
     */
    override fun onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The host is told it is destroyed and the root view is unmounted before the instance itself
     * is destroyed below.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (reactInstanceManager != null) {
            reactInstanceManager!!.onHostDestroy(this)
        }
        if (reactRootView != null) {
            reactRootView!!.unmountReactApplication()
        }
        // This activity's own React instance and its JS context go with it.
        reactInstanceManager?.destroy()
        // Closed without a "gobackNative" the receiver is still registered.
        broadcastReceiver?.let { broadcastManager?.unregisterReceiver(it) }
    }

    /**
     * Pausing the host lets the JS side see the app leave the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (reactInstanceManager != null) {
            reactInstanceManager!!.onHostPause(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // This activity is passed as the back-button handler, so React Native can call
        // invokeDefaultOnBackPressed on it.
        reactInstanceManager?.onHostResume(this, this)
    }
}
