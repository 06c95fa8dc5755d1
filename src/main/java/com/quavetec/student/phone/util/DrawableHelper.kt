/*
 * Loads a drawable by resource id through the application context, so callers need no Context of
 * their own.
 */
package com.quavetec.student.phone.util

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.quavetec.student.phone.views.base.MultiApp

object DrawableHelper {
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(MultiApp.appContext, id)
}
