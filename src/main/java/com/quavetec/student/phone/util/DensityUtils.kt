package com.quavetec.student.phone.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.quavetec.student.phone.views.base.MultiApp

/**
 * Keeps the app's font scale fixed, so the system font size does not change the layouts, and
 * converts dp to pixels.
 */
object DensityUtils {
    fun adaptResources(context: Context, res: Resources, fontScale: Float): Resources {
        // updateConfiguration changes this Resources object in place, so it runs only when the
        // scale actually differs.
        if (res.configuration.fontScale != fontScale) {
            val config = Configuration(res.configuration)
            config.fontScale = fontScale
            res.updateConfiguration(config, res.displayMetrics)
        }
        return res
    }

    fun wrapContext(context: Context, fontScale: Float): Context {
        val config = Configuration(context.resources.configuration)
        // Returns the same context when the scale already matches; otherwise a new context whose
        // resources use the fixed scale.
        if (config.fontScale == fontScale) return context
        config.fontScale = fontScale
        return context.createConfigurationContext(config)
    }

    /**
     * Adding 0.5f rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28 px.
     */
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context ?: MultiApp.appContext).resources.displayMetrics.density + 0.5f).toInt()
}
