/*
 * Settings screen that shows the app version, opens three agreement pages in CommonWebView, and
 * handles logout. Logout runs as a chain of view-model calls: the dialog's negative-button
 * listener starts deletePushSetting. Its observer calls logout, and only a successful logoutResult
 * clears the stored user id, opens LoginActivity and calls ActivityStack.finishAll. The screen
 * keeps no state except the current dialog reference.
 */
package com.quavetec.student.phone.views.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.AppInfoHelper
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.views.common.CommonWebView
import com.quavetec.student.phone.views.login.LoginActivity
import com.umeng.analytics.MobclickAgent

class UserSetActivity : BaseMvvmActivity<AccountViewModel>() {

    /**
     * Each logout tap builds a new dialog and replaces this reference.
     */
    private var logoutDialog: MessageDialog? = null

    private fun bindClicks() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(clickListener)
        findViewById<RelativeLayout>(R.id.rl_logout).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_service_provision).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_service_provicy).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_service_child_provicy).setOnClickListener(clickListener)
    }

    /**
     * type selects one of three agreement addresses, each passed through serverUrl. Any other
     * value leaves webUrlKey unset but still opens CommonWebView. All three pass an empty title
     * and appendAppKey false.
     */
    private fun openAgreement(type: Int) {
        val bundle = Bundle()
        bundle.putBoolean(AppConstants.appendAppKey, false)
        if (type == AppConstants.codeZero) {
            bundle.putString(AppConstants.nameKey, "")
            bundle.putString(AppConstants.webUrlKey, AppConstants.serverUrl("http://portal.example/#/user-serve-agreement"))
        } else if (type == AppConstants.codeOne) {
            bundle.putString(AppConstants.nameKey, "")
            bundle.putString(AppConstants.webUrlKey, AppConstants.serverUrl("http://portal.example/#/user-privacy-agreement"))
        } else if (type == AppConstants.codeTwo) {
            bundle.putString(AppConstants.nameKey, "")
            bundle.putString(AppConstants.webUrlKey, AppConstants.serverUrl("http://portal.example/#/children-privacy-agreement"))
        }
        openActivity(CommonWebView::class.java, bundle)
    }

    private fun showLogOutDialog() {
        // The positive button only dismisses the dialog through setDismissOnPositive. Back cancels
        // it, but a touch outside does not.
        logoutDialog = MessageDialog.Builder(this).setTitleRes(R.string.logout)
                .setMessage(getString(R.string.dlt_logout_message))
                .setNegativeTextRes(R.string.dlt_cancel)
                .setPositiveTextRes(R.string.sure)
                .setCancelOnTouchOutside(false).setCancelable(true)
                .setDismissOnPositive(true).build()
                .setNegativeListener(View.OnClickListener {
                    // Logout is wired to the dialog's negative-button listener, not the positive
                    // one. That tap calls deletePushSetting, and its result starts the actual
                    // logout.
                    mViewModel.deletePushSetting()
                })

        logoutDialog!!.show()
    }

    private val clickListener = object : ViewClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.iv_back -> finish()
                R.id.tv_service_provision -> openAgreement(AppConstants.codeZero)
                R.id.tv_service_provicy -> openAgreement(AppConstants.codeOne)
                R.id.rl_logout -> {
                    // The event is reported when the dialog opens, before any button is chosen.
                    StatisticsReporter.onEvent(this@UserSetActivity, "login_out")
                    showLogOutDialog()
                }
                R.id.tv_service_child_provicy -> openAgreement(AppConstants.codeTwo)
                else -> {
                }
            }
        }
    }

    override fun dataObserver() {
        // Any deletePushSetting reply, success or not, triggers logout. The reply contents are ignored.
        mViewModel.deletePushResult.observe(this, Observer<JsonInfo<*>>{
            mViewModel.logout()
        })
        mViewModel.logoutResult.observe(this, Observer<JsonInfo<*>>{
            // A non-zero code leaves the user on this screen with no message.
            if (it.code == 0) {
                // Ends the analytics user profile before the local user id is cleared.
                MobclickAgent.onProfileSignOff()
                // userIdKey is overwritten with an empty string rather than removed.
                KvStorage.instance.put(AppConstants.userIdKey, "")
                // LoginActivity is started before ActivityStack.finishAll runs.
                openActivity(LoginActivity::class.java)
                ActivityStack.instance.finishAll()
            }
        })
    }

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar(this)
    }

    override fun getLayoutId(): Int = R.layout.userset_activity

    override fun initView() {
        findViewById<View>(R.id.view_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.mine_set_title)
        val version = AppInfoHelper.getVersionName(this)
        // The version name fills the current_version format string.
        findViewById<TextView>(R.id.tv_version).text = getString(R.string.current_version, version)
        bindClicks()
    }
    override fun reportStayEvent(eventType: String) {

    }
}
