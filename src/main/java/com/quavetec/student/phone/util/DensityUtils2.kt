package com.quavetec.student.phone.util

import android.content.Context
import com.quavetec.student.phone.views.base.MultiApp

object DensityUtils2 {
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context ?: MultiApp.appContext).resources.displayMetrics.density + 0.5f).toInt()
}
