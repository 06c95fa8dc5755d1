/*
 * Shows a web page's full-screen custom view, such as a video, in a holder laid over the
 * activity's decor view in landscape, and removes it again in portrait. onShowCustomView and
 * onHideCustomView share customView, fullscreenContainer and customViewCallback. Only one custom
 * view is shown at a time.
 */
package com.quavetec.student.phone.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.quavetec.student.phone.R

class WebChromeClientNormal(private val activity: Activity) : WebChromeClient() {
    private val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    private var customViewCallback: CustomViewCallback? = null
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null

    override fun getVideoLoadingProgressView(): View? {
        val frameLayout = FrameLayout(activity)
        frameLayout.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return frameLayout
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        // When nothing is shown, customView is null and the hide returns without touching the
        // decor view.
        if (customView == null) {
            return
        }
        val decor = activity.window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        // The callback saved by onShowCustomView tells the page the view is gone, and the screen
        // then goes to portrait whatever orientation it had before.
        customViewCallback?.onCustomViewHidden()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        // While a view is already shown, the new one is refused at once through its own callback
        // and never added.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        val decor = activity.window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(activity)
        fullscreenContainer!!.addView(view, layoutParams)
        decor.addView(fullscreenContainer, layoutParams)
        customView = view
        customViewCallback = callback
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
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
