/*
 * Drives the login screens end to end against a test server, through Robolectric-built activities
 * whose started intents, toasts and dialogs are read from the shadow application. Each test builds
 * a fresh activity and types into its fields. Taps go through `click`, which spaces them out, and
 * `started`, `toast` and `waitFor` poll until background work shows its effect. Shared state lives
 * in `KvStorage`. Tests seed keys there to choose the start path, and read keys back to check what
 * a login or logout left behind. Server state is read back through `server.lastCode` and
 * `server.userField`.
 */
package com.quavetec.student.phone.views.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.LocationHelper
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.views.mine.UserInfoActivity
import com.quavetec.student.phone.views.mine.UserSetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The login flow: start, log in, first bind, find password, session expiry, log out. */
class LoginTest : AppTest() {
    /**
     * Runtime application: used for string resources and for the shadow that records started
     * activities and permissions.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Shared key-value store; tests write keys directly to put the app in a logged-in or
     * logged-out state before building an activity.
     */
    private val kv = KvStorage.instance

    /**
     * Formats a string resource with [args]; for example, `str(R.string.countdown, "")` yields
     * only the fixed part of the countdown text.
     */
    private fun str(id: Int, vararg args: Any): String = app.getString(id, *args)
    /**
     * Reads [key] with an empty default and turns the value into a string, so a missing or cleared
     * key compares equal to "".
     */
    private fun stored(key: String) = kv.get(key, "").toString()

    /** Waits until the app starts an activity of [cls]; returns its intent. */
    private fun started(cls: Class<*>): Intent {
        // Each poll pops one intent from the shadow's queue, and `?: intent` keeps the last popped
        // one when the queue is empty. Intents for other classes started before the match are
        // discarded.
        var intent: Intent? = null
        waitFor("${cls.simpleName} started") {
            intent = shadowOf(app).nextStartedActivity ?: intent
            intent?.component?.className == cls.name
        }
        // Not null here, because the wait only ends once the intent's component matches [cls].
        return intent!!
    }

    private fun toast(text: String) = waitFor("toast $text") { lastToast() == text }

    /**
     * Sets the text directly, without key events.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Time of the previous tap, shared by every `click` on any activity in this test instance.
     */
    private var lastClick = 0L

    /** Taps the view, a second after the last tap: the app's click listeners drop taps closer than that. */
    private fun Activity.click(id: Int) {
        // Sleeps only the rest of the 1100 ms gap, with `maxOf` keeping the argument non-negative.
        // For example, a last tap at t=1000 and a current time of 1500 gives a sleep of 600 ms; at
        // 2200 it gives 0.
        Thread.sleep(maxOf(0, lastClick + 1100 - System.currentTimeMillis()))
        lastClick = System.currentTimeMillis()
        findViewById<View>(id).performClick()
    }

    /**
     * Builds a new login form for every call, so attempts don't share field state. The default
     * password is the one the server accepts for `student01`, and [agree] sets the terms checkbox
     * before `common_bar` submits.
     */
    private fun login(account: String, password: String = "abc12345", agree: Boolean = true): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.type(R.id.edt_login_count, account)
        activity.type(R.id.edt_login_pwd, password)
        activity.findViewById<CheckBox>(R.id.cb_check).isChecked = agree
        activity.click(R.id.common_bar)
        return activity
    }

    /** A code other than the one the server sent to [target]. */
    private fun wrongCode(target: String) = String.format("%06d", (server.lastCode(target)!!.toInt() + 1) % 1000000)

    /**
     * Covers the start paths: location updates only after permission, a stored user id skipping
     * the form, and a stored area login prefilling it.
     */
    @Test
    fun startOpensHomeWithAStoredUserElseTheFilledForm() {
        // MultiApp.onCreate ran without the location permission: nothing was asked; once granted, updates are asked.
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        assertTrue(location.locationUpdateListeners.isEmpty())
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        LocationHelper.startLocationUpdates(app)
        // Granting the permissions and starting updates again registers a listener.
        assertFalse(location.locationUpdateListeners.isEmpty())

        // A non-empty user id is enough for `LoginActivity` to finish at once and open home.
        kv.put(AppConstants.userIdKey, "u1001")
        assertTrue(Robolectric.buildActivity(LoginActivity::class.java).setup().get().isFinishing)
        started(MainActivity::class.java)

        // After an area-platform login: the form comes back in area mode with that account, and its tenant is sent again.
        kv.put(AppConstants.userIdKey, "")
        kv.put(AppConstants.userAccountKey, "areastu01")
        kv.put(AppConstants.platformUnitKey, "西湖区教育平台")
        kv.put(AppConstants.tenantIdKey, "tn01")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("areastu01", activity.findViewById<EditText>(R.id.edt_login_count).text.toString())
        assertEquals("西湖区教育平台", activity.findViewById<TextView>(R.id.tv_login_platform).text.toString())
        // The find-password link is hidden in area mode.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_find_pwd).visibility)
        activity.type(R.id.edt_login_pwd, "anything")
        // The eye icon shows the password, a second tap masks it again as a text password.
        val pwd = activity.findViewById<EditText>(R.id.edt_login_pwd)
        // Sends only an ACTION_DOWN, at mid-height and two pixels left of the right padding, so
        // the toggle has to react to that single event at the field's right edge.
        fun tapEye() = pwd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pwd.width - pwd.paddingRight - 2f, pwd.height / 2f, 0))
        tapEye()
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.inputType)
        tapEye()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.inputType)
        activity.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        activity.click(R.id.common_bar)
        started(MainActivity::class.java)
        // The area account logs in as `u1004`, through the tenant sent from the stored keys.
        assertEquals("u1004", stored(AppConstants.userIdKey))
    }

    @Test
    fun studentLogsInAndReachesHome() {
        val activity = login("student01")
        started(MainActivity::class.java)
        // The form closes itself after opening home.
        assertTrue(activity.isFinishing)
        assertEquals(str(R.string.toast_login_success), lastToast())
        // The token the server issued is stored as 32 lowercase hex characters.
        assertTrue(stored(AppConstants.tokenKey).matches(Regex("[0-9a-f]{32}")))
        // Compares key by key; a non-area login leaves the platform and tenant keys empty.
        assertEquals(listOf("u1001", "李明", "img-u1001", "城东实验中学", "student01", "", ""),
            listOf(AppConstants.userIdKey, AppConstants.userNameKey, AppConstants.portraitIdKey, AppConstants.userUnitNameKey,
                AppConstants.userAccountKey, AppConstants.platformUnitKey, AppConstants.tenantIdKey).map { stored(it) })
        // Unit id and canton code are also set on the `MultiApp` singleton, not only in storage.
        assertEquals("unit01", MultiApp.instance!!.unitId)
        assertEquals("330106", MultiApp.instance!!.cantonCode)
    }

    @Test
    fun loginRefusesEmptyFieldsNoAgreementWrongAccountsAndOtherRoles() {
        // An account made of spaces is refused as empty.
        login("  ")
        toast(str(R.string.toast_account_no_empty))
        login("student01", "")
        toast(str(R.string.toast_pwd_no_empty))
        login("student01", agree = false)
        toast(str(R.string.toast_provision_empty))
        // Wrong password for an existing account; the server's message is shown as a toast.
        val wrong = login("student01", "abc123456")
        toast("账号或密码错误")
        // After that failure the `tv_sure` view becomes visible.
        assertEquals(View.VISIBLE, wrong.findViewById<View>(R.id.tv_sure).visibility)
        login("nobody")
        toast("账号不存在")
        // `teacher01` has valid credentials but is refused for its role.
        login("teacher01")
        toast(str(R.string.toast_login_correct_count))
        // None of the refused attempts stored a user or started any activity.
        assertEquals("", stored(AppConstants.userIdKey))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun areaLoginWithATenantFromTheServer() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Switching to platform login reveals the tenant picker row.
        activity.click(R.id.tv_platform_login)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_platform).visibility)
        activity.click(R.id.rl_platform)
        // Tapping the row opens a popup whose list is filled from the server, so the test waits
        // for both the popup and its two rows.
        waitFor("tenant list") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_recylerview)
        waitFor("tenants shown") { list.childCount == 2 }
        assertEquals(listOf("西湖区教育平台", "滨江区教育平台"), texts(list))
        // Picks the second tenant; `areastu01` does not exist there, so the login below fails.
        list.getChildAt(1).performClick()
        assertEquals("滨江区教育平台", activity.findViewById<TextView>(R.id.tv_login_platform).text.toString())
        activity.type(R.id.edt_login_count, "areastu01")
        activity.type(R.id.edt_login_pwd, "abc12345")
        activity.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        activity.click(R.id.common_bar)
        toast("账号不存在")

        activity.click(R.id.rl_platform)
        // Checks the `RecyclerView` found the first time, so the test relies on the popup showing
        // that same list again.
        waitFor("tenants shown again") { list.childCount == 2 && shadowOf(app).latestPopupWindow.isShowing }
        list.getChildAt(0).performClick()
        // Account and password are still filled from the failed attempt; only the tenant changed.
        activity.click(R.id.common_bar)
        started(MainActivity::class.java)
        assertEquals(listOf("西湖区教育平台", "tn01"), listOf(stored(AppConstants.platformUnitKey), stored(AppConstants.tenantIdKey)))
    }

    @Test
    fun firstLoginBindsAPhoneThenAnEmail() {
        val activity = login("student02")
        // `student02` has no bound phone, so the bind step appears in the login activity itself
        // instead of home opening.
        waitFor("first bind step") { activity.findViewById<View>(R.id.tv_bind) != null }
        assertEquals("Hi，王芳", activity.findViewById<TextView>(R.id.tv_work_name).text.toString())
        // Ten digits fail the format check before any request is sent.
        activity.type(R.id.edt_bind_count, "1380000000")
        activity.click(R.id.tv_send_sms)
        toast(str(R.string.toast_phone_format_fail))
        // This number already belongs to another account (`student01`, as the find-password test
        // shows), so the server refuses it.
        activity.type(R.id.edt_bind_count, "13800000001")
        activity.click(R.id.tv_send_sms)
        toast("该手机号或邮箱已被绑定")
        activity.type(R.id.edt_bind_count, "13800000009")
        activity.click(R.id.tv_send_sms)
        toast(str(R.string.toast_send_success))
        val send = activity.findViewById<TextView>(R.id.tv_send_sms)
        // The send button shows the countdown suffix and stays disabled while counting down.
        waitFor("countdown") { send.text.toString().endsWith(str(R.string.countdown, "")) && !send.isEnabled }
        // The bind button stays disabled until a code is typed.
        assertFalse(activity.findViewById<View>(R.id.tv_bind).isEnabled) // no code yet
        activity.type(R.id.edt_bind_sms, wrongCode("13800000009"))
        activity.click(R.id.tv_bind)
        toast("验证码错误或已失效")
        activity.type(R.id.edt_bind_sms, server.lastCode("13800000009")!!)
        activity.click(R.id.tv_bind)
        toast(str(R.string.toast_verifition_success))
        // The phone is saved on the server before the form switches to the email step.
        assertEquals("13800000009", server.userField("student02", "telNum"))
        // The same field is reused for the email, and its hint changes to say so.
        assertEquals(str(R.string.input_email), activity.findViewById<EditText>(R.id.edt_bind_count).hint.toString())

        // No dot in the domain part, so the local format check fails.
        activity.type(R.id.edt_bind_count, "wangfang@school")
        activity.click(R.id.tv_send_sms)
        toast(str(R.string.toast_email_formart_fail))
        activity.type(R.id.edt_bind_count, "wangfang@school.example")
        activity.click(R.id.tv_send_sms)
        // Waits on the server having issued a code instead of on a toast.
        waitFor("email code") { server.lastCode("wangfang@school.example") != null }
        activity.type(R.id.edt_bind_sms, server.lastCode("wangfang@school.example")!!)
        activity.click(R.id.tv_bind)
        // Only after both binds does home open and the form finish.
        started(MainActivity::class.java)
        assertTrue(activity.isFinishing)
        assertEquals("wangfang@school.example", server.userField("student02", "email"))
    }

    @Test
    fun findPasswordFromTheLoginForm() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().click(R.id.tv_find_pwd)
        // Built from the intent the login form started, so its extras reach the new activity.
        val activity = Robolectric.buildActivity(FindPwdActivity::class.java, started(FindPwdActivity::class.java)).setup().get()
        activity.click(R.id.tv_send_sms)
        toast(str(R.string.toast_phone_email_no_empty))
        activity.type(R.id.edt_bind_count, "13800000009")
        activity.click(R.id.tv_send_sms)
        // This number is bound to no account on the server.
        toast("该手机号或邮箱未绑定账号")
        activity.type(R.id.edt_bind_count, "13800000001")
        // Moving on without a code is refused locally.
        activity.click(R.id.tv_next)
        toast(str(R.string.toast_sms_no_empty))
        activity.click(R.id.tv_send_sms)
        toast(str(R.string.toast_send_success))
        activity.type(R.id.edt_ind_sms, wrongCode("13800000001"))
        activity.click(R.id.tv_next)
        toast("验证码错误或已失效")
        activity.type(R.id.edt_ind_sms, server.lastCode("13800000001")!!)
        activity.click(R.id.tv_next)
        val sure = activity.findViewById<TextView>(R.id.tv_sure)
        // The same screen moves to the new-password step; the button text changes, and the two
        // fields are reused for the new password and its repeat.
        waitFor("new password step") { sure.text == str(R.string.str_btn_submit) }

        // Seven characters, letters only, and a mismatched repeat are refused. Each is checked
        // right after the tap, with no wait, so these checks run locally and at once.
        for ((pwd, again, message) in listOf(Triple("abc1234", "abc1234", R.string.toast_pwd_formart_fail),
                Triple("abcdefgh", "abcdefgh", R.string.toast_pwd_formart_fail), Triple("newpass88", "newpass89", R.string.toast_pwd_different))) {
            activity.type(R.id.edt_bind_count, pwd)
            activity.type(R.id.edt_ind_sms, again)
            activity.click(R.id.tv_next)
            assertEquals(str(message), lastToast())
        }
        // Only the repeat changes; the first field still holds `newpass88` from the last loop
        // round.
        activity.type(R.id.edt_ind_sms, "newpass88")
        activity.click(R.id.tv_next)
        started(LoginActivity::class.java)
        assertEquals(str(R.string.toast_alter_pwd_success), lastToast())
        // The server now holds the new password for `student01`.
        assertEquals("newpass88", server.userField("student01", "password"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun findPasswordFromChangePasswordUsesTheBoundEmail() {
        loginAs()
        // Extras for `UpdatePhoneActivity` in password mode, with both a phone and an email passed
        // as bound.
        val extras = Intent().putExtra(AppConstants.typeKey, "pwd").putExtra(AppConstants.nameKey, false)
            .putExtra(AppConstants.bindTypeKey, "phone_and_email").putExtra("phone", "13800000001").putExtra("email", "liming@school.example")
        val change = Robolectric.buildActivity(com.quavetec.student.phone.views.mine.UpdatePhoneActivity::class.java, extras).setup().get()
        change.click(R.id.tv_forget_pwd)
        // The forgot-password dialog offers the bound email.
        waitFor("forgot dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_copy_email) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copy_email).performClick()
        val activity = Robolectric.buildActivity(FindPwdActivity::class.java, started(FindPwdActivity::class.java)).setup().get()
        val account = activity.findViewById<EditText>(R.id.edt_bind_count)
        assertEquals("liming@school.example", account.text.toString())
        // The address comes prefilled from the dialog and cannot be edited.
        assertFalse(account.isEnabled)
        activity.click(R.id.tv_send_sms)
        waitFor("email code") { server.lastCode("liming@school.example") != null }
    }

    @Test
    fun aStaleTokenReturnsToLogin() {
        loginAs()
        // A token shaped like a real one but never issued; the first request from user info is
        // rejected.
        kv.put(AppConstants.tokenKey, "0123456789abcdef0123456789abcdef")
        Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        // The rejection sends the app back to login with a session-finished toast and clears both
        // user id and token.
        started(LoginActivity::class.java)
        assertEquals(str(R.string.session_finished), lastToast())
        assertEquals(listOf("", ""), listOf(stored(AppConstants.userIdKey), stored(AppConstants.tokenKey)))
    }

    @Test
    fun aRequestRefusedWithHttp401AsksToLogInAgain() {
        loginAs()
        // With no token at all the request gets HTTP 401, and a dialog is shown instead of a
        // direct redirect.
        kv.remove(AppConstants.tokenKey)
        Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        waitFor("session dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(str(R.string.session_timeout), dialog.findViewById<TextView>(R.id.dialog_message_message).text.toString())
        // The user id is cleared before the dialog is answered.
        assertEquals("", stored(AppConstants.userIdKey))
        dialog.findViewById<View>(R.id.dialog_message_negative).performClick()
        started(LoginActivity::class.java)
    }

    @Test
    fun logoutEndsTheSessionAndStartShowsTheForm() {
        loginAs()
        val settings = Robolectric.buildActivity(UserSetActivity::class.java).setup().get()
        // Logout asks for confirmation; its negative button is the one that confirms here.
        settings.click(R.id.rl_logout)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_message_negative).performClick()
        started(LoginActivity::class.java)
        assertTrue(settings.isFinishing)
        // Logout clears the stored user id.
        assertEquals("", stored(AppConstants.userIdKey))
        // The server ended the session: the old token now gets code 401.
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        started(LoginActivity::class.java)
        assertTrue(activity.isFinishing)

        val form = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertFalse(form.isFinishing)
        // The account name is kept after logout and prefilled in the form.
        assertEquals("student01", form.findViewById<EditText>(R.id.edt_login_count).text.toString())
    }
}
