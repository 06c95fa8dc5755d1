/*
 * Checks whether the app may post notifications and, when it may not, shows a dialog whose
 * negative button opens a system settings screen for this app. The helper is a lazily created
 * singleton reached through getInstance. checkNotificationPermission is the entry point and calls
 * showPermissionDialog only when notifications are off. That dialog wires openAppSettings to its
 * negative button. The context passed in is used both to build the dialog and to launch the
 * settings screen.
 */
package com.quavetec.student.phone.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import com.quavetec.student.phone.R
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.views.base.MultiApp

class NotificationHelper private constructor() {

    //私有静态实例，防止被引用，此处赋值为null，目的是实现延迟加载
    companion object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: NotificationHelper? = null
        @SuppressLint("StaticFieldLeak")
        private val appContext: Context? = MultiApp.appContext

        //单例模式
        fun getInstance(): NotificationHelper? {
            if (instance == null) {
                synchronized(NotificationHelper::class.java) {
                    if (instance == null) {
                        instance = NotificationHelper()
                    }
                }
            }
            return instance
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun checkNotificationPermission(context: Context) {
        val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)
        // When notifications are already enabled, nothing is shown.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            //未打开通知权限
            showPermissionDialog(context)
        }
    }

    private fun showPermissionDialog(context: Context) {
        // The built dialog is kept only here, so no shared field holds on to the activity.
        val dialog = MessageDialog.Builder(context)
            .setTitle(context.getResources().getString(R.string.string_27_notificatons))
            .setMessage(context.getString(R.string.string_28_notificatons))
            .setNegativeTextRes(R.string.confirm)
            .setPositiveTextRes(R.string.cancel_filter)
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .setPositiveColorRes(R.color.blue_500)
            .setNegativeColorRes(R.color.blue_500)
            .setDismissOnPositive(true)
            .build()
            .setPositiveListener(NoOpClickListener())
            .setNegativeListener {
                openAppSettings(context)
            }

        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun openAppSettings(context: Context) {
        val intent = Intent()
        // Picks the screen by SDK level. Level 26 and up opens the app's details page in a new
        // task. Levels 21 to 25 open the notification settings, passing the package name and uid
        // as extras. Level 19 opens the details page through a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.getPackageName(), null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0~7.1
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.getPackageName())
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Android 4.4
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + context.getPackageName())
        }
        context.startActivity(intent)
    }
}
