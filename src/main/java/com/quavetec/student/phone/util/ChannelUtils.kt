package com.quavetec.student.phone.util

import android.content.Context
import android.content.pm.PackageManager
import com.quavetec.student.phone.views.base.MultiApp

/**
 * The distribution channel, read from the manifest meta-data UMENG_CHANNEL ("" when absent).
 */
object ChannelUtils {
    fun channelId(context: Context?): String {
        // A null context falls back to the application context.
        val ctx = context ?: MultiApp.appContext
        val info = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        // toString is needed because a numeric meta-data value is read as a number. A missing key
        // or bundle gives "".
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }
}
