/*
 * Frame layout that follows horizontal drags with its own content scroll and reports a left or
 * right swipe to a listener on release. onInterceptTouchEvent takes over a gesture once a move is
 * mostly horizontal. onTouchEvent then scrolls by each move, within canScrollRight and
 * canScrollLeft. On release it either reports a direction or animates back to zero scroll through
 * the Scroller that computeScroll steps.
 */
package com.quavetec.student.phone.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.Scroller
import kotlin.math.abs

class ScrollFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs
) {
    private var scroller: Scroller? = null
    private var lastX = 0f
    private var downX = 0f
    private var downY = 0f
    private var downTime: Long = 0
    private var scrollListener: OnScrollListener? = null
    var canScrollRight = false
    var canScrollLeft = false
    override fun computeScroll() {
        super.computeScroll()
        // This runs on each redraw while the startScroll animation is active, and invalidate keeps
        // frames coming until the animation ends.
        if (scroller!!.computeScrollOffset()) {
            scrollTo(scroller!!.currX, scroller!!.currY)
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val currentX = ev!!.x
        val currentY = ev.y
        var stopPropagation = false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> downTime = System.currentTimeMillis()
            MotionEvent.ACTION_MOVE -> {
                val dx = currentX - downX
                val dy = currentY - downY
                // downX and downY are overwritten on every event, so dx and dy are the move since
                // the previous event. The gesture is taken when horizontal movement exceeds four
                // times the vertical movement.
                if (abs(dx) > abs(dy) * 4) {
                    stopPropagation = true
                }
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        downX = currentX
        lastX = currentX
        downY = currentY
        return stopPropagation
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val currentX = event!!.x
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetX = (currentX - lastX).toInt()
                // Content scroll runs opposite to finger movement, so a rightward drag gives a
                // negative scrollX.
                if (offsetX > 0 && canScrollRight) {
                    scrollBy(-offsetX, 0)
                }
                if (offsetX < 0 && canScrollLeft) {
                    scrollBy(-offsetX, 0)
                }
            }
            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val now = System.currentTimeMillis()
                val diff = now - downTime
                // Distances are measured from downX as last set by onInterceptTouchEvent. A flick
                // over 50 px within 200 ms of ACTION_DOWN counts, as does a drag over a third of
                // the width. With width 900, a 320 px drag right over 500 ms reports right.
                if (upX - downX > 50 && diff < 200) {
                    if (scrollListener != null) {
                        scrollListener!!.onScroll(rightDirection)
                    }
                    return true
                } else if (upX - downX > width / 3) {
                    if (scrollListener != null) {
                        scrollListener!!.onScroll(rightDirection)
                    }
                    return true
                } else if (abs(upX - downX) > 50 && diff < 200) {
                    if (scrollListener != null) {
                        scrollListener!!.onScroll(leftDirection)
                    }
                    return true
                } else if (abs(upX - downX) > width / 3) {
                    if (scrollListener != null) {
                        scrollListener!!.onScroll(leftDirection)
                    }
                    return true
                } else {
                    // A short drag reports nothing and animates scrollX back to 0 over 300 ms.
                    scroller!!.startScroll(scrollX, scrollY, 0 - scrollX, 0, 300)
                    invalidate()
                }
            }
            else -> {
            }
        }
        lastX = event.x
        return super.onTouchEvent(event)
    }

    interface OnScrollListener {
        fun onScroll(direction: String)
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        scrollListener = onScrollListener
    }

    companion object {
        private var leftDirection = "left"
        var rightDirection = "right"
            private set
    }

    init {
        scroller = Scroller(context)
    }
}
