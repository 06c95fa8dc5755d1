/*
 * Hosts the main screen: a four-page pager for the homework, error book, news and mine fragments,
 * with a custom bottom tab bar and app-level prompts. initView builds the fragment list in index
 * order, wires tab clicks to selectTab, sets up the blurred bottom bar and registers for bus
 * events. onResume fires the version and unread-count requests once, and dataObserver turns their
 * LiveData results into update dialogs and the news icon state. The update, permission and
 * install-settings dialogs share the currentDialog field, and each new dialog replaces the last.
 * Two back presses within a second end the whole process.
 */
package com.quavetec.student.phone

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.common.Version
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.LocationHelper
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.service.DownLoadApkService
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.AppInfoHelper
import com.quavetec.student.phone.util.NotificationHelper
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.views.homework.HomeWorkFragment
import com.quavetec.student.phone.views.mine.ErrorBookFragment
import com.quavetec.student.phone.views.mine.MineFragment
import com.quavetec.student.phone.views.news.NewsFragment
import com.quavetec.student.phone.widget.BlurWindowHelper
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
class MainActivity : BaseMvvmActivity<AccountViewModel>() {
    /**
     * Guards onResume so the version check and the first unread-count request run only on the
     * first resume, not each time the user returns to this screen.
     */
    private var hasResumed = false
    /**
     * 每日更新检查间隔（毫秒）
     */
    private val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000

    /**
     * 作业
     */
    private var homeworkIndex = 0

    /**
     * 消息
     */
    private val newsIndex = 2

    /**
     * 我的
     */
    private val mineIndex = 3
    /**
     * Kept so bus events can call loadNotices on the same instance held by the pager; it stays
     * null until initView runs, and onEvent's safe calls do nothing before then.
     */
    private var newsFragment: NewsFragment? = null

    /**
     * 工具
     */
    private val toolIndex = 1
    private var mineFragment: MineFragment? = null
    /**
     * Page list in tab order: position i holds the fragment for the tab whose index constant is i,
     * because selectTab passes that index straight to the pager.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * 上次点击返回键的时间
     */
    private var lastBackPressTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Reacts to the two LiveData results that onResume and onEvent request; both observers are
     * bound to this activity's lifecycle.
     */
    override fun dataObserver() {
        mViewModel.versionResult.observe(this, Observer { info ->
            if (info.code == 0 && info.result != null){
                val version = info.result as Version
                // An empty minVersionCode with a title shows the cancellable prompt, which
                // showUpdateDialog may hold back for a day; a non-empty one shows the mandatory
                // prompt. With no title, nothing is shown.
                if (TextUtils.isEmpty(version.minVersionCode) && !TextUtils.isEmpty(version.title)) {
                    showUpdateDialog(version, true)
                }
                if (!TextUtils.isEmpty(version.minVersionCode) && !TextUtils.isEmpty(version.title)) {
                    showUpdateDialog(version, false)
                }
            }
        })
        mViewModel.unreadResult.observe(this, Observer { info ->
            if (info.code == 0){
                val unreadCount = info.result
                // The count arrives as a Double and is truncated, so 3.0 becomes 3 and sets the
                // new-message icon, while 0.0 restores the plain icon.
                if ((unreadCount as Double).toInt()>0){
                    iv_news.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.new_message))
                }else
                    iv_news.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.message))
            }
        })
    }

    override fun initView() {
        NotificationHelper.getInstance()?.checkNotificationPermission(this)

        ActivityHelper.setStatusBarMode(this, false)
        // Asks for location and phone state at startup; a location grant starts location updates,
        // and a denial may lead to the settings dialog.
        requestPermissions()

        val homeWorkFragment = HomeWorkFragment()
        mineFragment = MineFragment()
        val errorBookFragment = ErrorBookFragment()
        newsFragment = NewsFragment()
        // The adds must run in ascending index order (0, 1, 2, 3), because inserting at index 2
        // into a list of size 1 throws.
        fragments.add(homeworkIndex, homeWorkFragment)
        fragments.add(toolIndex, errorBookFragment)
        fragments.add(newsIndex, newsFragment!!)
        fragments.add(mineIndex, mineFragment!!)

        // A limit of 4 with only four pages keeps every page alive, so switching tabs does not
        // recreate fragments.
        vp_main.offscreenPageLimit = 4
        vp_main.adapter = FragmentListAdapter(supportFragmentManager, fragments)

        ll_mine.setOnClickListener(tabClickListener)
        ll_homework.setOnClickListener(tabClickListener)
        ll_news.setOnClickListener(tabClickListener)
        ll_tool.setOnClickListener(tabClickListener)
        iv_homework.isSelected = true
        // Each tag pairs a statistics event name with the tab's label; ll_tool gets no tag.
        ll_homework.tag = StatisticTagBean("student_click_navigationbar_homework", tv_homework.text.toString())
        ll_news.tag = StatisticTagBean("student_click_navigationbar_message", tv_news.text.toString())
        ll_mine.tag = StatisticTagBean("student_click_navigationbar_me", tv_mine.text.toString())

        val windowBackground = window.decorView.background
        // Blurs the content of roots behind the bottom bar with radius 25, clearing each frame
        // with the window's own background.
        bottomBlurView.setupWith(roots)
            .setFrameClearDrawable(windowBackground)
            .setBlurAlgorithm(BlurWindowHelper(this))
            .setBlurRadius(25f)
            .setHasFixedTransformationMatrix(true)
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 请求权限
     */
    private fun requestPermissions() {
        AndPermission.with(this)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
            .onGranted(object : Action {
                override fun onAction(permissions: MutableList<String>) {
                    // Matches by searching the list's string form for the permission name, so a
                    // grant of only READ_PHONE_STATE does not start location updates.
                    if (permissions.toString()
                            .contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                        // 位置信息权限被授权
                        LocationHelper.startLocationUpdates(this@MainActivity)
                    }
                }
            })
            .onDenied(object : Action {
                override fun onAction(permissions: MutableList<String>) {
                    // The settings dialog is offered when either permission is still missing.
                    val phoneStatePermission = ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.READ_PHONE_STATE)
                    // Reads the current grant state of both permissions rather than relying on the
                    // denied list passed in.
                    val locationPermission = ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                    if (phoneStatePermission != PackageManager.PERMISSION_GRANTED || locationPermission != PackageManager.PERMISSION_GRANTED) {
                        showPermissionSettingsDialog()
                    }
                }
            }).start()
    }

    /**
     * 显示设置权限弹框
     */
    private fun showPermissionSettingsDialog() {
        // Stored in currentDialog, replacing any earlier reference. The negative button carries
        // the settings action, and the positive button is labelled cancel and dismisses the
        // dialog.
        currentDialog = MessageDialog.Builder(this)
            .setTitle(getString(R.string.permission_warning_title))
            .setMessage(getString(R.string.permission_warning_content))
            .setNegativeTextRes(R.string.permission_warning_set)
            .setPositiveTextRes(R.string.cancel)
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .setDismissOnPositive(true)
            .build()
            .setNegativeListener(View.OnClickListener {
                // The package: URI names this app, so the intent opens its own details page in
                // system settings, where permissions can be granted by hand.
                val uri = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intent)
            })
        currentDialog!!.show()
    }

    /**
     * No-op listener shared as a single instance; it serves as the install dialog's positive
     * action, and that dialog is dismissed through setDismissOnPositive.
     */
    private class EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }

        companion object {
            val DISMISS_CLICK_LISTENER = EmptyClickListener()
        }
    }

    /**
     * Writes the animated float to both scale axes on every frame, so the view shrinks uniformly
     * toward 0.7 of its size.
     */
    private class ScaleAnimatorUpdateListener(private val animator: ValueAnimator, private val view: View) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            valueAnimator.duration = 100
            valueAnimator.repeatCount = 1
            animator.repeatMode = ValueAnimator.REVERSE
            view.scaleX = valueAnimator.animatedValue as Float
            view.scaleY = valueAnimator.animatedValue as Float
        }

    }

    /**
     * Gives tap feedback on the newly selected tab icon by animating its scale from 1 down to 0.7.
     */
    private fun pulseView(view: View) {
        val animator = ObjectAnimator.ofFloat(1f, 0.7f)
        animator?.addUpdateListener(ScaleAnimatorUpdateListener(animator, view))
        animator?.start()
    }

    /**
     * Switches the pager and redraws the tab bar. It first clears the selection and text colour of
     * every tab, then marks only the chosen one. The mine tab uses the other status bar mode, and
     * the page change is immediate, with no smooth scroll.
     */
    private fun selectTab(index: Int) {
        if (index != mineIndex) {
            ActivityHelper.setStatusBarMode(this@MainActivity, false)
        } else {
            ActivityHelper.setStatusBarMode(this@MainActivity, true)
        }
        iv_homework.isSelected = false
        iv_mine.isSelected = false
        iv_news.isSelected = false
        iv_tool.isSelected = false
        tv_homework.setTextColor(ContextCompat.getColor(this, R.color.color_26_c0c6cc))
        tv_mine.setTextColor(ContextCompat.getColor(this, R.color.color_26_c0c6cc))
        tv_news.setTextColor(ContextCompat.getColor(this, R.color.color_26_c0c6cc))
        tv_tool.setTextColor(ContextCompat.getColor(this, R.color.color_26_c0c6cc))
        if (index == homeworkIndex) {
            StatisticsReporter.onEvent(this, "work_click")
            iv_homework.isSelected = true
            pulseView(iv_homework)
            tv_homework.setTextColor(ContextCompat.getColor(this, R.color.color_4c7de0))
        } else if (index == toolIndex) {
            StatisticsReporter.onEvent(this, "work_click")
            iv_tool.isSelected = true
            pulseView(iv_tool)
            tv_tool.setTextColor(ContextCompat.getColor(this, R.color.color_4c7de0))
        } else if (index == newsIndex) {
            StatisticsReporter.onEvent(this, "news_click")
            iv_news.isSelected = true
            pulseView(iv_news)
            tv_news.setTextColor(ContextCompat.getColor(this, R.color.color_4c7de0))
        } else if (index == mineIndex) {
            StatisticsReporter.onEvent(this, "mine_click")
            iv_mine.isSelected = true
            pulseView(iv_mine)
            tv_mine.setTextColor(ContextCompat.getColor(this, R.color.color_4c7de0))
        }
        vp_main.setCurrentItem(index, false)
    }

    /**
     * A tap on the tab already shown returns early, so no statistics event, pulse or redraw fires;
     * any other tab goes through selectTab.
     */
    private val tabClickListener = object : ViewClickListener() {
        override fun onViewClick(view: View) {
            val currentItem = vp_main.currentItem
            when (view.id) {
                R.id.ll_homework -> {
                    if (currentItem == homeworkIndex) {
                        return
                    }
                    selectTab(homeworkIndex)
                }
                R.id.ll_news -> {
                    if (currentItem == newsIndex) {
                        return
                    }
                    selectTab(newsIndex)
                }
                R.id.ll_tool -> {
                    if (currentItem == toolIndex) {
                        return
                    }
                    selectTab(toolIndex)
                }
                R.id.ll_mine -> {
                    if (currentItem == mineIndex) {
                        return
                    }
                    selectTab(mineIndex)
                }
            }
        }
    }

    /**
     * 监听返回键
     */
    override fun onBackPressed() {
        // The first press, or any press more than 1000 ms after the last hint, shows the exit hint
        // and restarts the window. For example, presses at t=0 and t=800 exit, while presses at
        // t=0 and t=1500 only show the hint twice.
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            ToastUtils.showToastMessage(getString(R.string.toast_app_out))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            exitApp()
        }
    }

    /**
     * 退出应用程序
     */
    private fun exitApp() {
        // Order matters: the analytics SDK is notified and every tracked activity is finished
        // before System.exit ends the process.
        MobclickAgent.onKillProcess(this)
        ActivityStack.instance.finishAll()
        System.exit(0)
    }

    /**
     * Pairs with the registration in initView so the bus no longer delivers events to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so the fragment and view-model calls below can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any?>) {
        when (eventMessage.type) {
            // UPDATE_UNREAD reloads notices and refreshes the message count, which redraws the news icon
            // through unreadResult.
            EventMessage.UPDATE_UNREAD -> {
                newsFragment?.loadNotices()
                mViewModel.getUnreadCount("", "")
            }
            EventMessage.UPDATE_HEADER -> {
                // Reloads the avatar on the mine page when a header update arrives.
                mineFragment?.loadAvatar()
            }
        }
    }

    /**
     * Left empty, so this screen reports no stay event.
     */
    override fun reportStayEvent(eventType: String) {

    }

    private fun isUpdateCheckDue(): Boolean {
        // Reads the last cancel time, defaulting to 0 so a first run is always due. For example, a
        // cancel at 1,000,000 ms makes the next prompt due at 87,400,000 ms.
        return System.currentTimeMillis() - (KvStorage.instance[AppConstants.updateTimeKey, 0L] as Long) >= ONE_DAY_MILLIS
    }

    /**
     * Shared by all three dialogs; each show replaces the reference, so only the newest dialog is
     * reachable through it.
     */
    private var currentDialog: MessageDialog? = null
    private fun showUpdateDialog(version: Version, forceUpdate: Boolean) {
        // A cancellable prompt (forceUpdate true) waits until a day has passed since it was last
        // cancelled. A mandatory prompt (forceUpdate false) is never skipped here.
        if (forceUpdate && !isUpdateCheckDue()) {
            return
        }
        // forceUpdate controls cancelability, dismiss-on-cancel and whether the cancel button
        // appears at all, so the mandatory form offers only the update button.
        currentDialog = MessageDialog.Builder(this)
            .setTitle(version.title)
            .setMessage(version.memo)
            .setNegativeTextRes(R.string.update_now)
            .setPositiveTextRes(R.string.cancel)
            .setCancelOnTouchOutside(true)
            .setCancelable(forceUpdate)
            .setDismissOnPositive(forceUpdate)
            .setPositiveVisible(forceUpdate)
            .build()
            .setPositiveListener(UpdateTimeClickListener.UPDATE_CLICK_LISTENER)
            .setNegativeListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without a download URL the service cannot fetch the package, so only a toast
                    // is shown.
                    if (TextUtils.isEmpty(version.downloadUrl)) {
                        ToastUtils.showToast(R.string.can_not_get_apk)
                        return
                    }
                    // This prompt does not block anything: the download service starts right after
                    // the dialog opens.
                    if (!NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()) {
                        showInstallPermissionDialog()
                    }
                    val intent = Intent(this@MainActivity, DownLoadApkService::class.java)
                    intent.putExtra(AppConstants.nameKey, version.downloadUrl)
                    // From Android O on, startForegroundService is the call that lets the service
                    // run as a foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent)
                    } else {
                        startService(intent)
                    }
                }
            })
        if (!currentDialog!!.isShowing) currentDialog!!.show()
    }

    /**
     * Records the cancel time under updateTimeKey, which isUpdateCheckDue reads to hold back the
     * cancellable prompt for a day.
     */
    private class UpdateTimeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            KvStorage.instance.put(AppConstants.updateTimeKey, System.currentTimeMillis())
        }

        companion object {
            val UPDATE_CLICK_LISTENER = UpdateTimeClickListener()
        }
    }

    private fun showInstallPermissionDialog() {
        currentDialog = MessageDialog.Builder(this)
            .setTitleRes(R.string.update)
            .setMessage(getString(R.string.permission_install_warning))
            .setNegativeTextRes(R.string.setting)
            .setPositiveTextRes(R.string.cancel)
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .setDismissOnPositive(true)
            .build()
            .setPositiveListener(EmptyClickListener.DISMISS_CLICK_LISTENER)
            .setNegativeListener(View.OnClickListener {
                // Delegates to AppInfoHelper to open the install settings screen for this app.
                AppInfoHelper.openInstallSettings(this@MainActivity)
            })
        currentDialog!!.show()
    }

    override fun onResume() {
        super.onResume()
        if(!hasResumed){
            hasResumed = true
            mViewModel.getAppVersion()
            mViewModel.getUnreadCount("","")
        }
        // Runs on every resume, unlike the one-time requests above.
        MultiApp.instance?.getCurrentNetTime(true)
    }

    /**
     * Lets other code reset the news icon to the plain drawable and mark it selected.
     */
    public fun setNewsTabPoint(){
        iv_news.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.message))
        iv_news.isSelected = true
    }
}
