package com.quavetec.student.phone.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The app's status-bar helper: transparent bar, icon colour, bar colour; and hiding the keyboard.
 */
object ActivityHelper {
    /**
     * Makes the status bar transparent, with the activity's content drawn under it.
     */
    fun applyStatusBar(activity: Activity) {
        val window = activity.window
        // A translucent status flag draws its own tint over statusBarColor, so it is cleared for
        // the transparent colour to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // statusBarColor takes effect only with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // The flags are OR-ed in, so bits set before, such as the light-icon bit, are kept.
        // LAYOUT_STABLE keeps the insets the same when system bars hide.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Dark status-bar icons when dark is true (for light backgrounds), light icons otherwise.
     */
    fun setStatusBarMode(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (dark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-status-bar bit; the other visibility flags stay.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun setStatusBarColor(activity: Activity, @ColorRes color: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    fun hideSoftInput(activity: Activity, view: View) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any view in the window supplies the token. Flags 0 hides the keyboard however it was
        // opened.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
