/*
 * Throttles clicks: the first click passes, since lastClickTime starts at 0, and later ones pass
 * only after a gap of more than a second.
 */
package com.quavetec.student.phone.callback

import android.view.View

abstract class ItemClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    private val throttleInterval = 1000

    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickTime > throttleInterval) {
            // Only accepted clicks reset the timer, so tapping faster cannot extend the block.
            lastClickTime = System.currentTimeMillis()
            onViewClick(v)
        }
    }

    abstract fun onViewClick(v: View)
}
