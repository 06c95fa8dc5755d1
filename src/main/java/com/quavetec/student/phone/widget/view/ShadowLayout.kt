package com.quavetec.student.phone.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout card that casts a shadow (elevation, 4dp).
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        // The elevation is in pixels: 4dp × density, e.g. 12 px at density 3.
        elevation = 4 * resources.displayMetrics.density
    }
}
