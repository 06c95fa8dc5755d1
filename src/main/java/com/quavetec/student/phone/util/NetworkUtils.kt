/*
 * Answers connectivity questions from the ConnectivityManager's active network. When no Context is
 * given, it uses the application context.
 */
package com.quavetec.student.phone.util

import android.content.Context
import android.net.ConnectivityManager
import com.quavetec.student.phone.views.base.MultiApp

object NetworkUtils {
    val isNetworkAvailable: Boolean
        get() = connectivity(MultiApp.appContext).activeNetworkInfo?.isConnected == true

    /** "wifi", "mobile", another type name, or "none". */
    fun networkType(context: Context?): String {
        // With no active network, for example in airplane mode, this returns "none" before the
        // type is checked.
        val info = connectivity(context ?: MultiApp.appContext).activeNetworkInfo ?: return "none"
        // Transports other than Wi-Fi and mobile return the platform's own type name.
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> info.typeName
        }
    }

    private fun connectivity(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
