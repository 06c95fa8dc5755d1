/*
 * Downloads an APK inside a foreground service and hands the result to the system installer.
 * onCreate builds an ongoing, silent notification and enters the foreground. onStartCommand reads
 * the URL extra and starts the download with a listener. The listener posts changed progress
 * values through a Handler, which updates the same notification id. On success it installs the
 * file if present and stops the service, whose onDestroy removes the notification. The
 * notification builder and manager are shared by the listener, the handler and teardown, and every
 * use goes through safe calls, so clearing them turns later updates into no-ops.
 */
package com.quavetec.student.phone.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.DownloadListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.util.FileHelper
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.manager.DownloadFileManager

import java.io.File

class DownLoadApkService: Service() {
    private var notificationBuilder: Notification.Builder? = null
    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null
    private val notificationId = 1
    /**
     * Only values that differ from this are posted. Because it starts at 1, a first report of 1 is
     * dropped: reports 1, 1, 2 post only 2.
     */
    private var lastProgress = 1
    /**
     * The handler is created with the service on the thread that built it, so notification updates
     * run there and not on the download callback thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The boxed Int put into obj by onProgress.
            val progress = msg.obj as Int
            // The bar maximum is fixed at 100, so progress is read as a percentage. Any value of
            // 100 or more also switches the text to the completion string.
            notificationBuilder?.setProgress(100, progress, false)
            if (progress>=100) {
                notificationBuilder?.setContentText(getString(R.string.download_complete))
            }
            notificationManager?.notify(notificationId, notificationBuilder?.build())
        }
    }
    private var downloadListener = object : DownloadListener {
        override fun onFailure() {
            // Removes the progress notification, then posts it again built from the builder's
            // current state, which still holds the last progress set.
            notificationManager?.cancel(notificationId)
            notificationManager?.notify(notificationId, notificationBuilder?.build())
        }

        override fun onProgress(progress: Int) {
            if (lastProgress!=progress){
                val msg = Message.obtain()
                msg.obj = progress
                msg.what = 0
                handler.sendMessage(msg)
                lastProgress = progress
            }
        }

        // The service stops whether or not the install starts, and its onDestroy then removes the
        // notification.
        override fun onSuccess(file: File) {
            // The existence check uses the configured APK name, not the file passed in.
            if (FileHelper.isFileExists(AppConstants.apkName)){
                installApk(file)
            }
            stopSelf()
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate() {
        super.onCreate()
        createForegroundNotification()
    }
    override fun onDestroy() {
        // Removes the notification and leaves the foreground state before teardown.
        notificationManager?.cancel(notificationId)
        stopForeground(true)
        super.onDestroy()
    }
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onStartCommand(intent: Intent?,flags: Int,startId: Int): Int {
        intent?.let {
           // The extra may be null. startDownload handles null or empty by showing a toast and
           // stopping.
           startDownload(intent.getStringExtra(AppConstants.nameKey))
        }
        // The default return lets the system restart the service with a null intent, which the let
        // above skips.
        return super.onStartCommand(intent,flags,startId)

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createForegroundNotification() {
        // The builder is made without a channel. On O and above, the channel is attached below
        // through setChannelId.
        notificationBuilder = Notification.Builder(this)
        notificationManager =getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id passed here must match the setChannelId call below, or the notification has
            // no registered channel.
            createChannel("my_channel_01", "default", NotificationManager.IMPORTANCE_LOW, "apk_download")
            notificationBuilder?.setContentTitle(getString(R.string.app_name))?.
            setContentText(getString(R.string.being_apk_download))
                ?.setSmallIcon(R.mipmap.ic_launcher)?.setChannelId("my_channel_01")?.setDefaults(8)?.setAutoCancel(true)
        } else {
            notificationBuilder?.setContentTitle(getString(R.string.app_name))
                ?.setContentText(getString(R.string.being_apk_download))
                ?.setSmallIcon(R.mipmap.ic_launcher)?.setAutoCancel(true)
        }
        notification = notificationBuilder?.build()
        if (notification != null) {
            // FLAG_NO_CLEAR keeps the user from swiping the notification away while the download
            // runs.
            notification!!.flags = notification!!.flags or Notification.FLAG_NO_CLEAR
        }
        notification?.sound = null
        // Uses the same id as the handler and listener, so their notify calls replace this
        // notification instead of adding new ones.
        startForeground(notificationId, notification)
    }
    @SuppressLint("ObsoleteSdkInt")
    private fun startDownload(downloadUrl: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager?.notify(notificationId, notification)
        }
        val file = FileHelper.getFile(AppConstants.apkName)
        // A null or empty URL never reaches the download manager. The user is told, and the
        // service stops.
        if (!TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showToastMessage(getString(R.string.dialog_update_tip))
            DownloadFileManager.downLoadApk(file, downloadUrl!!, downloadListener)
        } else {
            ToastUtils.showToast(R.string.get_download_url_failed)
            stopSelf()
        }
    }
    /**
     * Clears the cancelled manager and builder, so any later progress or failure callbacks do
     * nothing.
     */
    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
        notificationManager?.cancelAll()
        notificationManager = null
        notificationBuilder = null
    }
    fun createChannel(id: String, name: String, importance: Int,
                      desc: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is left as is, so calling this on each onCreate creates it only
            // once.
            if (null == notificationManager?.getNotificationChannel(id)) {
                val channel = NotificationChannel(id, name, importance)
                // 注册通道，注册后除非卸载再安装否则不改变
                channel.enableLights(true) // 是否开启通知指示灯
                channel.enableVibration(true) // 是否允许震动
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                channel.description = desc
                // Passing a null sound makes the channel silent, which matches the null sound set
                // on the notification.
                channel.setSound(null, null)
                      notificationManager?.createNotificationChannel(channel)

            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun openUnknownSourcesSettings() {
        // Opens the screen where the user can allow this app to install packages. NEW_TASK is
        // required to start an activity from a service.
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        this.startActivity(intent)
    }
    fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From N onward, file URIs shared with other apps are rejected, so the APK is exposed
        // through FileProvider. The authority must match the provider the app declares.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val contentUri = FileProvider.getUriForFile(this, application.packageName + ".provider", file)
            Log.d("packname","--"+application.packageName)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // Grants the installer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            // When install permission is missing, the settings screen and the installer are both
            // started at once. The install intent does not wait for the user's choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
                openUnknownSourcesSettings()
                startActivity(intent)
            } else {
                startActivity(intent)
            }
        } else {
            // Below N, a plain file URI is passed straight to the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            startActivity(intent)
        }

    }
}
