/*
 * Thin wrappers over android.util.Log that log a null message as an empty string.
 */
package com.quavetec.student.phone.util

import android.util.Log

object LogUtils {
    fun debug(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    fun info(tag: String, msg: String?) {
        Log.i(tag, msg ?: "")
    }
}
