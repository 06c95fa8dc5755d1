/*
 * Runs a continuous HMS scan view for QR codes inside the `rim` frame and draws a marker on
 * `scan_result_view` for each code in every result batch. initView builds the RemoteView and
 * starts its lifecycle, and each later activity lifecycle callback is passed on to it in the same
 * order. Each result callback replaces the previous markers, so the markers follow the latest
 * batch. The error dialog is built anew on every call, and its negative button clears the markers.
 */
package com.quavetec.student.phone.camera

import android.widget.FrameLayout
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.quavetec.student.phone.R
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.views.base.BaseActivity
import kotlinx.android.synthetic.main.activity_scan_more.*

/**
 * 扫一扫: puts a marker over every QR code in view; tapping one returns it as "scanResult"
 * (ScanResultView), or shows the error dialog when it is not a resource code.
 */
class ScanMoreActivity : BaseActivity() {
    private var remoteView: RemoteView? = null
    private var errorDialog: MessageDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_scan_more

    override fun initView() {
        back_img.setOnClickListener { finish() }
        // Continuous scanning keeps the result callback firing while codes stay in view, instead
        // of stopping after the first hit. Only QR codes are decoded.
        remoteView = RemoteView.Builder().setContext(this).setFormat(HmsScan.QRCODE_SCAN_TYPE).setContinuouslyScan(true).build()
        remoteView!!.setOnResultCallback { result -> showScanResults(result) }
        // The RemoteView's lifecycle starts here with no saved state, and the overrides below
        // forward the remaining steps in step with the activity.
        remoteView!!.onCreate(null)
        rim.addView(remoteView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    private fun showScanResults(result: Array<HmsScan>?) {
        // Clearing first means a null or empty batch leaves no markers from an earlier frame.
        scan_result_view.clearScanItems()
        // The preview fills the screen, so the frame is taken at the view's own size.
        scan_result_view.setCameraInfo(rim.width, rim.height)
        // Each code in the batch gets one marker drawn with the same point drawable.
        result?.forEach { scan_result_view.addScanItem(it, R.drawable.scan_result_point, this) }
    }

    // cancelable controls both the back button and outside-touch dismissal. The field holds only
    // the most recent dialog.
    fun showScanErrorDialog(cancelable: Boolean) {
        errorDialog = MessageDialog.Builder(this)
            .setTitleRes(R.string.scan_title)
            .setMessage(getString(R.string.qrCode_detection_fail))
            .setNegativeTextRes(R.string.yes)
            .setCancelOnTouchOutside(cancelable)
            .setCancelable(cancelable)
            .setPositiveVisible(false)
            .build()
            .setNegativeListener { scan_result_view.clearScanItems() }
        errorDialog!!.show()
    }

    // Each override calls super first and then forwards to the scan view. The ?. skips the call
    // while remoteView is still null.
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    // Left empty, so this screen reports no stay event.
    override fun reportStayEvent(eventType: String) {
    }
}
