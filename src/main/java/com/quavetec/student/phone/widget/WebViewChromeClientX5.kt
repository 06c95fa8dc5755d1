/*
 * Serves an X5 WebView's full-screen video and file upload requests for the given activity.
 * enterFullscreen and exitFullscreen share customView, fullscreenContainer and customViewCallback,
 * and also toggle the window's FLAG_FULLSCREEN. For uploads, onShowFileChooser picks a capture
 * intent and MIME type from the first accepted type. chooseFile then builds a chooser that offers
 * a content pick plus that capture intent and prepares an output file for the capture. It hands
 * the callback to a BaseWebView activity, whose onActivityResult answers it.
 */
package com.quavetec.student.phone.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.quavetec.student.phone.R
import com.quavetec.student.phone.util.FileHelper
import com.quavetec.student.phone.util.StorageHelper
import com.quavetec.student.phone.views.base.BaseWebView
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import java.io.File
import java.io.IOException

class WebViewChromeClientX5(private val activity: Activity) : WebChromeClient() {
    private val fullscreenLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    /**
     * Holds "file:" plus the absolute path of the file the capture intent writes to, and is passed
     * to BaseWebView as mUpLoadFilePath.
     */
    private var cameraFilePath: String? = null
    /**
     * Holds the page's pending upload callback, which stays here only when the activity is not a
     * BaseWebView.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Always 1, the request code BaseWebView's onActivityResult answers.
     */
    private var requestCode = 1
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var webView: WebView? = null
    private var captureIntent: Intent? = null
    private var acceptType: String? = null
    private var fileExtension = ".jpg"

    override fun getVideoLoadingProgressView(): View? {
        val frameLayout = FrameLayout(activity)
        frameLayout.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return frameLayout
    }

    override fun onHideCustomView() {
        exitFullscreen()
    }

    override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
        // Both arguments must be non-null; a null view or callback throws before anything is
        // shown.
        enterFullscreen(view!!, callback!!)
    }

    override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?): Boolean {
        if (fileChooserParams!!.acceptTypes.size > 0) {
            fileExtension = fileChooserParams.acceptTypes[0]
            when (fileChooserParams.acceptTypes[0]) {
                ".jpg", ".png", ".jpeg", ".gif", "image/*" -> {
                    captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    acceptType = "image/*"
                }
                ".mp3", ".amr" -> {
                    captureIntent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
                    acceptType = "audio/*"
                }
                ".mp4" -> {
                    captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    acceptType = "video/*"
                }
                null -> setDefaultCaptureIntent()
                else -> setDefaultCaptureIntent()
            }
        } else {
            setDefaultCaptureIntent()
        }
        // With no callback nothing is launched, yet true is still returned.
        if (null != filePathCallback) {
            chooseFile(filePathCallback)
        }
        return true
    }

    private fun exitFullscreen() {
        if (customView == null) {
            return
        }
        // Passing true clears FLAG_FULLSCREEN, which undoes what enterFullscreen set.
        setFullscreenFlag(true)
        val decor = activity.window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        webView?.visibility = View.VISIBLE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun setDefaultCaptureIntent() {
        captureIntent = Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA)
        acceptType = "image/*,video/*,audio/*"
    }

    private fun chooseFile(filePathCallback: ValueCallback<Array<Uri>>?) {
        // An earlier callback still held here is answered with null before it is replaced, so that
        // request ends instead of waiting.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        // An output file is prepared only when some app can handle the capture intent; if creating
        // it throws IOException, no EXTRA_OUTPUT is set and cameraFilePath keeps its earlier
        // value.
        if (captureIntent?.resolveActivity(activity.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = FileHelper.createFile(StorageHelper.getSavePath())
            } catch (ignored: IOException) {
            }
            if (photoFile != null) {
                cameraFilePath = "file:" + photoFile.absolutePath
                captureIntent?.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            }
        }
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.type = acceptType
        // onShowFileChooser sets captureIntent on each of its paths before calling here, so it is
        // non-null at this point.
        val intents = arrayOf(captureIntent!!)
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        // The activity's onActivityResult answers the callback with the picked or captured file,
        // so it is handed over and not answered here again.
        (activity as? BaseWebView)?.let {
            it.uploadCallback = filePathCallback
            it.mUpLoadFilePath = cameraFilePath
            this.filePathCallback = null
        }
        // Because requestCode is always 1, the result comes back to the activity under that code.
        activity.startActivityForResult(chooserIntent, requestCode)
    }

    private fun setFullscreenFlag(enable: Boolean) {
        // setFlags changes only the FLAG_FULLSCREEN bit: true writes 0 and clears it, while false
        // sets it and hides the status bar.
        val flags = if (enable) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity.window.setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun enterFullscreen(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // A second show while a view is up is refused through its callback, and the current view
        // stays in place.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        val selfWindow = activity.window
        val decorView = selfWindow.decorView
        val decor = activity.window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(activity)
        fullscreenContainer!!.addView(view, fullscreenLayoutParams)
        decor.addView(fullscreenContainer, fullscreenLayoutParams)
        customView = view
        setFullscreenFlag(false)
        customViewCallback = callback
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    class FullscreenHolder(ctx: Context) : FrameLayout(
            ctx) {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            // Returning true consumes every touch that reaches the holder, so none passes to the
            // views underneath.
            return true
        }

        init {
            setBackgroundColor(ContextCompat.getColor(ctx, R.color.colorAccent))
        }
    }

}
