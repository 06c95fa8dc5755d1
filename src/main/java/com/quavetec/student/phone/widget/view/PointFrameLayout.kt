/*
 * Asks its parent, on every touch event it dispatches, not to intercept, so gestures inside stay
 * with this layout.
 */
package com.quavetec.student.phone.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class PointFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs
) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

}
