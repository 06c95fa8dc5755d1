/*
 * Records a video or takes a photo with a camera view and returns the result to the caller. The
 * caller passes the save location as the "uPath" extra. A finished recording returns RESULT_OK
 * with the recorded path under that same key, while a photo returns RESULT_OK with no extras and
 * its bitmap is not passed back. The camera view is paused and resumed along with the activity.
 */
package com.quavetec.student.phone.views.homework.active

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.quavetec.student.phone.R
import com.quavetec.student.phone.views.base.BaseActivity
import com.projectapp.lib.camera.listener.ClickListener
import com.projectapp.lib.camera.listener.JCameraListener
import kotlinx.android.synthetic.main.activity_video_record.*

class VideoRecordActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_video_record

    private var videoPath: String? = ""

    override fun reportStayEvent(eventType: String) {}

    override fun initView() {
        // This is null if the caller left out the extra.
        videoPath = intent.getStringExtra("uPath")
        jcameraview.setSaveVideoPath(videoPath)
        jcameraview.setFeatures(258)
        jcameraview.setMediaQuality(1600000)
        jcameraview.setRecordMode(2)
        jcameraview.setJCameraLisenter(object : JCameraListener {
            override fun captureSuccess(bitmap: Bitmap) {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }

            override fun recordSuccess(path: String, bitmap: Bitmap) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("uPath", path)
                })
                finish()
            }

        })
        jcameraview.setLeftClickListener(object : ClickListener {
            override fun onClick() {
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                this@VideoRecordActivity.finish()
            }
        })
    }

    override fun onClick(v: View?) {
    }

    override fun onPause() {
        super.onPause()
        // The camera view follows the activity lifecycle, so the camera is released while the
        // screen is in the background.
        jcameraview.onPause()
    }

    override fun onResume() {
        super.onResume()
        jcameraview.onResume()
    }
}
