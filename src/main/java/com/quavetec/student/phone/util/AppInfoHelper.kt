/*
 * Reads the app's own PackageManager entry and opens the per-app unknown-sources settings page.
 * Each call reads the package info again.
 */
package com.quavetec.student.phone.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat

/**
 * The app's package name and version, and the "install unknown apps" settings page.
 */
object AppInfoHelper {
    fun openInstallSettings(activity: Activity) {
        // The per-app unknown-sources page exists only from Android O. Below that, the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName)))
        }
    }

    /**
     * If the package info has a null versionName, this returns an empty string.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getPackageName(context: Context): String = context.packageName

    /**
     * PackageInfoCompat also works below API 28, where only the int versionCode exists.
     */
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
