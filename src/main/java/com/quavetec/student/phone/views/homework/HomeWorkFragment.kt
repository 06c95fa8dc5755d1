/*
 * Shows the homework screen: a header with the stored user name, three tabbed pages of homework by
 * status, a dismissable count banner and a scan button. Tapping scan asks for the camera
 * permission through AndPermission, then starts ScanMoreActivity for a result under
 * cameraRequestCode; a refusal opens a dialog that leads to the app's system settings.
 * onActivityResult takes the first scan and opens it in CommonWebView with the user id and token
 * appended, but only when it starts with the expected resource prefix. updateProgress is called
 * from outside and sets the count banner that a tap on ll_know_top hides.
 */
package com.quavetec.student.phone.views.homework

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.huawei.hms.ml.scan.HmsScan
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.camera.ScanMoreActivity
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.indicator.IndicatorBinder
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.common.CommonWebView
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.fragment_homework.*
import org.greenrobot.eventbus.EventBus

/**
 * 作业
 */
class HomeWorkFragment : BaseMvvmFragment<AccountViewModel>() {

    /**
     * Holds the labels in the same order as the pages in fragments, so each tab lines up with its
     * page.
     */
    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Sent with the scanner launch and matched in onActivityResult, which ignores results carrying
     * any other request code.
     */
    private val cameraRequestCode = 101
    private var settingsDialog: MessageDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_homework, null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reads with an empty default, so an unsaved name shows a blank header instead of failing.
        tv_user_name.text = KvStorage.instance.get(AppConstants.userNameKey, "").toString()
        initTabTitles()
        initTabs()
        iv_scan.setOnClickListener(clickListener)
        ll_know_top.setOnClickListener(clickListener)
    }

    override fun onEvent(eventType: String) {

    }

    private fun initTabTitles() {
        // Cleared first so a rebuilt view does not add the three labels a second time.
        tabTitles.clear()
        tabTitles.add(getString(R.string.tab_homework_wait))
        tabTitles.add(getString(R.string.tab_homework_correcting))
        tabTitles.add(getString(R.string.tab_homework_corrected))
    }

    //初始化Tab页
    private fun initTabs() {
        // a rebuilt view keeps the pages the child fragment manager still holds
        if (fragments.isEmpty()) {
            fragments.add(HomeWorkUnFinishFragment())
            fragments.add(HomeWorkCorrectingFragment())
            fragments.add(HomeWorkCorrectedFragment())
        }
        vp_work.adapter =
            FragmentListAdapter(
                childFragmentManager,
                fragments
            )
        // Set to the page count (three), so every page stays alive while the user switches tabs.
        vp_work.offscreenPageLimit = fragments.size

        IndicatorBinder
            .bindTextIndicator(
                requireContext(),
                tab_work,
                vp_work,
                tabTitles,
                false,
                ScreenUtils.dpToPx(35, requireActivity()),
                R.color.magic_indicator_selected,
                R.color.magic_indicator_normal,
                R.color.magic_indicator_selected
            )
    }

    // Define a listener.
    private val clickListener = object : ItemClickListener() {
        override fun onViewClick(v: View) {
            when (v.id) {
                R.id.iv_scan -> {
                    // Granted opens the scanner; denied shows the dialog that points to the app
                    // settings.
                    AndPermission.with(activity!!)
                        .permission("android.permission.CAMERA")
                        .onGranted(Action {
                            val intent = Intent(context, ScanMoreActivity::class.java)
                            startActivityForResult(intent, cameraRequestCode)
                        })
                        .onDenied(Action {
                            showPermissionDialog()
                        })
                        .start()
                }
                R.id.ll_know_top -> {
                    //隐藏顶部通知
                    ll_work_count.visibility = View.GONE
                    // Tells any EventBus subscriber to scroll its homework list; this screen only
                    // posts the event.
                    EventBus.getDefault().post(
                        EventMessage(
                            EventMessage.SCROLL_WORK,
                            null
                        )
                    )
                    // Jumps back to the first tab, the pending homework page.
                    vp_work.currentItem = 0
                }
            }
        }
    }

    fun updateProgress(num: Double) {
        // Only the whole part counts: 3.7 shows "3", while 0.9 becomes 0 and hides the banner.
        if (num.toInt() > 0) {
            ll_work_count.visibility=View.VISIBLE
            if (tv_work_num != null) {
                tv_work_num.text = getString(R.string.work_top_count, "${num.toInt()}")
            }
        } else {
            ll_work_count.visibility=View.GONE
        }
    }

    /**
     * The dialog is kept in settingsDialog, and each refusal builds a new one in its place.
     */
    private fun showPermissionDialog() {
        settingsDialog = MessageDialog.Builder(activity)
            .setTitle(getString(R.string.home_tip))
            .setMessage(getString(R.string.camera_permission_tip))
            .setNegativeTextRes(R.string.camera_permission_refuse)
            .setPositiveTextRes(R.string.camera_permission_allow)
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .setDismissOnPositive(true)
            .build()
            .setNegativeListener(View.OnClickListener {
                // The negative button opens this package's details page in system settings, where
                // the camera permission can be turned on by hand.
                activity?.let { activity ->
                    val uri = Uri.parse("package:${activity.packageName}")
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    // NEW_TASK starts the settings page in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            })
        settingsDialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cameraRequestCode) {
            data?.let {
                // The scanner sends back an array of parcelables under "scanResult"; only the
                // first item is read, and it is cast to HmsScan.
                val scanResults = it.getParcelableArrayExtra("scanResult")
                scanResults?.let { results ->
                    if (results.isNotEmpty() && results[0] != null) {
                        val hmsScan = results[0] as HmsScan
                        // A scan with empty text is dropped and shows no message.
                        if (!TextUtils.isEmpty(hmsScan.originalValue)) {
                            // Only codes that begin with the resource page prefix open the web
                            // view; any other code gets a toast.
                            if (hmsScan.originalValue.startsWith(AppConstants.serverUrl("http://www.learning.example/zjy/mobile/#/qrScanResource"))) {
                                val bundleWeb = Bundle()
                                // Clears the append-app flag and passes no name, so the web view
                                // gets the link exactly as built here.
                                bundleWeb.putBoolean(AppConstants.appendAppKey, false)
                                bundleWeb.putString(AppConstants.nameKey, null)
                                // Both values default to an empty string, so a missing login still
                                // opens the page with blank userId and token parameters.
                                val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
                                val token = KvStorage.instance.get(AppConstants.tokenKey, "").toString()
                                // the session token goes over HTTPS: the code's http:// link is opened as https://
                                val link = hmsScan.originalValue.replaceFirst(AppConstants.serverUrl("http://www.learning.example"), AppConstants.serverUrl("https://www.learning.example"))
                                val sbBuffer =
                                    StringBuffer("$link&qrType=zjyzPhone&userId=$userId&token=$token")
                                bundleWeb.putString(AppConstants.webUrlKey, sbBuffer.toString())
                                openActivity(CommonWebView::class.java, bundleWeb)
                            } else {
                                ToastUtils.showToastMessage(getString(R.string.correct_resource_viewing))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
