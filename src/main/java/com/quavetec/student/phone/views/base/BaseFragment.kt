package com.quavetec.student.phone.views.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.statistics.EventInfoBean

/**
 * Base of the app's fragments: the page-stay hook, activity starts with the app's animations, and
 * a status view (retry or empty) laid over a parent ViewGroup.
 */
abstract class BaseFragment : Fragment() {
    val eventInfo = EventInfoBean()
    private var statusView: View? = null

    /**
     * The page-stay hook: called with "stay" when the page is paused while shown, or hidden.
     */
    protected abstract fun onEvent(eventType: String)

    override fun onPause() {
        super.onPause()
        // userVisibleHint leaves out ViewPager pages that exist but are not shown. isHidden leaves
        // out fragments already reported through onHiddenChanged.
        @Suppress("DEPRECATION")
        if (userVisibleHint && !isHidden) onEvent("stay")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reported only on hiding; showing again sends nothing.
        if (hidden) onEvent("stay")
    }

    @JvmOverloads
    fun openActivity(pClass: Class<*>, pBundle: Bundle? = null) {
        val intent = Intent(activity, pClass)
        if (pBundle != null) intent.putExtras(pBundle)
        startActivity(intent)
        // Called after startActivity so the animation applies to this start; skipped when the
        // fragment is detached.
        activity?.overridePendingTransition(R.anim.add_activity_anim, R.anim.exit_activity_anim)
    }

    fun openActivityForResult(pClass: Class<*>, pBundle: Bundle?, requestCode: Int) {
        val intent = Intent(activity, pClass)
        if (pBundle != null) intent.putExtras(pBundle)
        startActivityForResult(intent, requestCode)
        activity?.overridePendingTransition(R.anim.add_activity_anim, R.anim.exit_activity_anim)
    }

    /**
     * Lays a "tap to retry" view over the parent; a tap removes it and calls the callback.
     */
    fun showRetryView(parent: ViewGroup, callback: RetryCallback) {
        // Any earlier status view is removed first, so at most one lies over the parent.
        showContent(parent)
        statusView = addStatusView(parent, 0, getString(R.string.appRetry)).apply {
            setOnClickListener {
                // Removed before the callback, so the callback can show a new status view.
                showContent(parent)
                callback.onRetry()
            }
        }
    }

    /**
     * Removes the retry or empty view from the parent.
     */
    fun showContent(parent: ViewGroup) {
        statusView?.let { parent.removeView(it) }
        statusView = null
    }

    protected fun showEmptyView(parent: ViewGroup, @DrawableRes icon: Int, text: String) {
        showContent(parent)
        statusView = addStatusView(parent, icon, text)
    }

    interface RetryCallback {
        fun onRetry()
    }
}

/**
 * Adds R.layout.view_status (an icon, hidden when 0, and a text) on top of the parent's children.
 */
internal fun addStatusView(parent: ViewGroup, @DrawableRes icon: Int, text: String): View {
    // Inflating with the parent gives its layout params, but addView attaches it. It is added
    // last, so it draws on top.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.view_status, parent, false)
    val iconView = view.findViewById<ImageView>(R.id.iv_status)
    // An icon of 0 means text only.
    if (icon != 0) iconView.setImageResource(icon) else iconView.visibility = View.GONE
    view.findViewById<TextView>(R.id.tv_status).text = text
    parent.addView(view)
    return view
}
