/*
 * Runs DownLoadApkService against the test server's media endpoint and checks the whole download.
 * It covers the start toast, the saved apk matching the served bytes, the progress notification
 * ending at 100 with the completion text, and the install intent. The package manager is set to
 * refuse install requests from this app, so the unknown-sources settings screen is expected to
 * open alongside the installer.
 */
package com.quavetec.student.phone.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.util.FileHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.net.URL

class DownLoadApkServiceTest : AppTest() {
    @Test
    fun downloadsTheApkWithProgressAndHandsItToTheInstaller() {
        val app = RuntimeEnvironment.getApplication()
        // The install URI points into external_files, so external storage must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val url = server.baseUrl() + "/api/media/api/v1/media/getMedia/apk-110"
        // The download URL travels in the nameKey extra.
        Robolectric.buildService(DownLoadApkService::class.java, Intent().putExtra(AppConstants.nameKey, url)).create().startCommand(0, 1)
        assertEquals(app.getString(R.string.dialog_update_tip), lastToast())
        val started = mutableListOf<Intent>()
        waitFor("the installer") {
            // nextStartedActivity pops one intent at a time, so each poll drains the queue into
            // started and no intent is lost between polls.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it) }
            started.any { it.action == Intent.ACTION_VIEW }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // installs from this app are not allowed yet: their settings open with the installer
        assertEquals(setOf(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Intent.ACTION_VIEW), started.map { it.action }.toSet())
        val install = started.single { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a content URI from the app's file provider, with read permission
        // granted below, instead of a file path.
        assertEquals("content://com.quavetec.student.phone.provider/external_files/zjyzx.apk", install.dataString)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The saved file must match, byte for byte, a fresh read of the same URL.
        assertArrayEquals(URL(url).readBytes(), FileHelper.getFile(AppConstants.apkName).readBytes())
        // Notification id 1 carries the download progress.
        val progress = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(app.getString(R.string.download_complete), progress.extras.getString(Notification.EXTRA_TEXT))
    }
}
