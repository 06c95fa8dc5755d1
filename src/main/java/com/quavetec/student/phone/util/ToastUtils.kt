/*
 * Shows toasts through the application context, so callers need no activity. A message can take a
 * custom duration, and @JvmOverloads lets Java callers omit it.
 */
package com.quavetec.student.phone.util

import android.widget.Toast
import androidx.annotation.NonNull
import com.quavetec.student.phone.views.base.MultiApp

object ToastUtils {
    private val TAG = ToastUtils::class.java.simpleName
    fun showToast(resId: Int) {
        Toast.makeText(MultiApp.appContext, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmOverloads
    fun showToastMessage(
        @NonNull message: String, duration: Int = Toast.LENGTH_SHORT
    ) {
        Toast.makeText(MultiApp.appContext, message, duration).show()
    }

}
