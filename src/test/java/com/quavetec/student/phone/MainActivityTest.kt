package com.quavetec.student.phone

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.common.Version
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.service.DownLoadApkService
import com.quavetec.student.phone.views.base.MultiApp
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.math.abs

class MainActivityTest : AppTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * loginAs stores the session first, so the activity starts as a logged-in user. setup() takes
     * it through create, start, resume and visible.
     */
    private fun home(): MainActivity {
        loginAs()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)
    /**
     * The shown-dialog list keeps dialogs after they close, so the size of this filtered list
     * counts every update prompt built during the test.
     */
    private fun updateDialogs() = ShadowDialog.getShownDialogs().filter { it.text(R.id.dialog_message_title).text == "发现新版本 1.1.0" }
    /**
     * The resource id the ImageView's drawable was created from; it tells the new_message and
     * message badge icons apart.
     */
    private fun drawableOf(a: MainActivity, id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * The tab clicks set or clear this flag on the decor view: the news tab leaves it off and the
     * mine tab turns it on.
     */
    private fun lightStatusBar(a: MainActivity) = a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

    /**
     * Each nextStartedService call removes one intent from the shadow's queue, and the sequence
     * stops at the first null. A second call therefore sees only services started after the first.
     */
    private fun startedServices(a: MainActivity) = generateSequence { shadowOf(a).nextStartedService }.toList()

    /** Sends a request with the stored session's token, as the app would. */
    private fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path)
        .header("token", KvStorage.instance[AppConstants.tokenKey, ""].toString())
        .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close()

    @Test
    fun tabsSwitchPagesAndTheBadgeFollowsTheUnreadCount() {
        val a = home()
        val pager = a.findViewById<ViewPager>(R.id.vp_main)
        // Page 0 (the homework tab) is shown at start. The badge is awaited because the unread
        // count arrives from a background request.
        waitFor("the unread badge") { drawableOf(a, R.id.iv_news) == R.drawable.new_message }
        assertEquals(0, pager.currentItem)
        assertTrue(a.findViewById<View>(R.id.iv_homework).isSelected)

        // ll_news opens page 2 and ll_mine page 3 of the ViewPager.
        a.findViewById<View>(R.id.ll_news).performClick()
        assertEquals(2, pager.currentItem)
        assertTrue(a.findViewById<View>(R.id.iv_news).isSelected)
        assertFalse(a.findViewById<View>(R.id.iv_homework).isSelected)
        assertEquals(ContextCompat.getColor(a, R.color.color_4c7de0), a.findViewById<TextView>(R.id.tv_news).currentTextColor)
        assertFalse(lightStatusBar(a))

        Thread.sleep(1100) // the tabs take one click a second
        a.findViewById<View>(R.id.ll_mine).performClick()
        assertEquals(3, pager.currentItem)
        assertTrue(lightStatusBar(a))
        // the tab already shown: nothing happens (the status bar mode is not set again)
        a.window.decorView.systemUiVisibility = 0
        Thread.sleep(1100)
        a.findViewById<View>(R.id.ll_mine).performClick()
        assertFalse(lightStatusBar(a))

        // once everything is read, a refresh (event type 6) shows the plain icon
        post("/api/conf/api/v1/classNotice/saveAlreadyReadNotice", "{\"wholeReadFlag\":true}")
        post("/api/conf/api/v1/classNotice/updatePushStatus", "[{\"pushId\":\"n01\"},{\"pushId\":\"hw02\"},{\"pushId\":\"hw05\"}]")
        // The badge changes only after the activity's new unread request answers, so the check
        // below waits instead of asserting at once.
        EventBus.getDefault().post(EventMessage<Any?>(EventMessage.UPDATE_UNREAD, null))
        waitFor("the read badge") { drawableOf(a, R.id.iv_news) == R.drawable.message }
    }

    @Test
    fun backOnceWarnsAndTwiceWithinASecondExits() {
        val a = home()
        a.onBackPressed()
        // The first back press only shows this toast and leaves the activity running.
        assertEquals(a.getString(R.string.toast_app_out), lastToast())
        assertFalse(a.isFinishing)
        // A security manager that refuses exit turns the app's System.exit into a
        // SecurityException, so the second press can be observed without ending the test JVM.
        // Every other permission check is let through.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            a.onBackPressed()
            fail("the app did not exit")
        } catch (e: SecurityException) {
        } finally {
            // Removed in finally so the exit refusal does not carry over to later tests.
            System.setSecurityManager(null)
        }
        // The exception stopped the code at the exit call, so finish must have been called before
        // it.
        assertTrue(a.isFinishing)
    }

    @Test
    fun optionalUpdateIsCancellableAndWaitsADayAfterCancel() {
        val a = home()
        waitFor("the update prompt") { updateDialogs().isNotEmpty() }
        val dialog = updateDialogs().single()
        assertTrue(shadowOf(dialog).isCancelable)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_message_positive).visibility)
        // In the optional prompt the positive button cancels. Pressing it closes the dialog and
        // stores the cancel time under updateTimeKey, which the next check expects to be under 5 s
        // old.
        dialog.findViewById<View>(R.id.dialog_message_positive).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(System.currentTimeMillis() - (KvStorage.instance[AppConstants.updateTimeKey, 0L] as Long) < 5000)
        a.finish()

        // within the day: the version answer comes, no prompt
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The test waits for the version answer rather than a prompt, because the point is that
        // none comes. The count stays at the one dialog shown earlier.
        waitFor("the version answer") { b.mViewModel.versionResult.value != null }
        assertEquals(1, updateDialogs().size)

        // a day later it asks again
        KvStorage.instance.put(AppConstants.updateTimeKey, System.currentTimeMillis() - 25 * 3600 * 1000L)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the prompt again") { updateDialogs().size == 2 }
    }

    @Test
    fun forcedUpdateHasNoCancelAndUpdateNowStartsTheDownload() {
        // an app older than the server's minVersionCode
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 0
        // A cancel time of now would hold back an optional prompt for a day, so a prompt that
        // still appears must be the forced one.
        KvStorage.instance.put(AppConstants.updateTimeKey, System.currentTimeMillis())
        val a = home()
        waitFor("the update prompt") { updateDialogs().isNotEmpty() }
        val dialog = updateDialogs().single()
        assertFalse(shadowOf(dialog).isCancelable)
        // With the cancel button gone, the negative button reads update_now and is the only way
        // out of the dialog.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.dialog_message_positive).visibility)
        assertEquals(a.getString(R.string.update_now), dialog.text(R.id.dialog_message_negative).text)
        dialog.findViewById<View>(R.id.dialog_message_negative).performClick()
        val started = startedServices(a).single { it.component!!.className == DownLoadApkService::class.java.name }
        assertEquals(server.baseUrl() + "/api/media/api/v1/media/getMedia/apk-110", started.getStringExtra(AppConstants.nameKey))
    }

    @Test
    fun updateWithoutAnApkAddressSaysSo() {
        val a = home()
        // Setting versionResult by hand shows a prompt at once, with a Version that has a title
        // but no apk address and no request behind it.
        a.mViewModel.versionResult.value = JsonInfo<Version>(0, "").apply { result = Version().apply { title = "发现新版本 1.1.0" } }
        // last() picks this prompt, since one from the start's own version request may also be in
        // the list.
        updateDialogs().last().findViewById<View>(R.id.dialog_message_negative).performClick()
        assertEquals(a.getString(R.string.can_not_get_apk), lastToast())
        assertTrue(startedServices(a).none { it.component!!.className == DownLoadApkService::class.java.name })
    }

    @Test
    fun deniedPermissionsOfferTheSettingsAndGrantedOnesStartLocation() {
        val a = home()
        // With no permissions granted, the start shows this warning. Its negative button opens the
        // app's details page in the system settings.
        val dialog = ShadowDialog.getShownDialogs().first { it.text(R.id.dialog_message_title).text == a.getString(R.string.permission_warning_title) }
        dialog.findViewById<View>(R.id.dialog_message_negative).performClick()
        val settings = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + a.packageName, settings.dataString)

        // After the grant, a new activity registers for GPS updates. Only dialogs shown after the
        // count taken below are checked for a fresh warning.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty())
        assertTrue(ShadowDialog.getShownDialogs().drop(shown).none { it.text(R.id.dialog_message_title).text == a.getString(R.string.permission_warning_title) })
    }

    @Test
    fun notificationsOffPromptsForTheSettings() {
        // Notifications switched off before the start make the activity show the notification
        // prompt.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val a = home()
        val dialog = ShadowDialog.getShownDialogs().first { it.text(R.id.dialog_message_title).text == a.getString(R.string.string_27_notificatons) }
        // The button is found by its shown label and clicked through the nearest parent that has a
        // click listener.
        tap(dialog.window!!.decorView, "确定")
        val settings = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + a.packageName, settings.dataString)
    }

    @Test
    fun resumeReadsTheServerClock() {
        loginAs()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The start's requests are answered first, and the short sleep and idle let the rest
        // finish. This way a late answer cannot refill the clock after it is zeroed below.
        waitFor("the start's requests") { controller.get().mViewModel.unreadResult.value != null }
        Thread.sleep(200)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Zeroes MultiApp's private currentTime by reflection, so the wait below passes only once
        // the resume has stored a new server time.
        MultiApp::class.java.getDeclaredField("currentTime").apply { isAccessible = true }.setLong(MultiApp.instance, 0L)
        controller.pause().resume()
        waitFor("the server time") { abs(MultiApp.instance!!.currentTimeSecond - System.currentTimeMillis() / 1000) < 5 }
    }
}
