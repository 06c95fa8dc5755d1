package com.quavetec.student.phone.widget.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that does not page on swipes; pages change only from code.
 */
class NoScrollerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * Swipes are never consumed, so setCurrentItem is the only way to change pages.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * Touches are not intercepted, so the pages' own views still get taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false
}
