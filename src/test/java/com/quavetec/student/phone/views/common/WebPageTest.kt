/*
 * Tests CommonWebView, the screen that hosts a page in the X5 WebView. page() reaches the system
 * WebView under the X5 view and uses its Robolectric shadow, which records the last loaded URL,
 * the history and the JavaScript interfaces. The agreement opened from user settings shows the
 * header, and back steps through history before finishing. A plain URL opened with appendAppKey
 * hides the header and gets from=app appended, and its "angle" bridge can log out once and go
 * back.
 */
package com.quavetec.student.phone.views.common

import android.content.Intent
import android.view.View
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.views.base.BaseWebView
import com.quavetec.student.phone.views.login.LoginActivity
import com.quavetec.student.phone.views.mine.UserSetActivity
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WebPageTest : AppTest() {
    /**
     * setup() runs the activity through create, start and resume, so the page URL can be read
     * right after.
     */
    private fun open(intent: Intent): CommonWebView = Robolectric.buildActivity(CommonWebView::class.java, intent).setup().get()

    /** The system web view under the page's X5 view. */
    private fun page(screen: CommonWebView) = shadowOf(screen.findViewById<WebView>(R.id.video_webView).view as android.webkit.WebView)

    @Test
    fun anAgreementOpensWithItsHeaderAndBackWalksItsHistory() {
        loginAs()
        val settings = Robolectric.buildActivity(UserSetActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_service_provision).performClick()
        val screen = open(shadowOf(settings).nextStartedActivity)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rl_head).visibility)
        assertEquals(server.baseUrl() + "/#/user-serve-agreement", page(screen).lastLoadedUrl)
        // The user follows a link: the shadow keeps no history of its own loads.
        page(screen).run { pushEntryToHistory(lastLoadedUrl); pushEntryToHistory(server.baseUrl() + "/#/user-privacy-agreement") }
        // With two history entries, the first back returns to the earlier page and the screen
        // stays open. With one entry left, back finishes the screen.
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertFalse(screen.isFinishing)
        assertEquals(server.baseUrl() + "/#/user-serve-agreement", screen.findViewById<WebView>(R.id.video_webView).url)
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUntitledPageFillsTheScreenAndItsBridgeGoesBackOrToLogin() {
        loginAs()
        val screen = open(Intent().putExtra(AppConstants.webUrlKey, server.baseUrl() + "/page?x=1").putExtra(AppConstants.appendAppKey, true))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rl_head).visibility)
        // The existing x=1 query makes the app marker join with & instead of ?.
        assertEquals(server.baseUrl() + "/page?x=1&from=app", page(screen).lastLoadedUrl)
        val bridge = page(screen).getJavascriptInterface("angle") as BaseWebView.JsBridge
        bridge.goLogin()
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // goLogin clears the stored user id as well as starting login.
        assertEquals("", KvStorage.instance[AppConstants.userIdKey, ""])
        assertFalse("the login form stays", Robolectric.buildActivity(LoginActivity::class.java, login).setup().get().isFinishing)
        assertEquals("登录已失效，请重新登录", lastToast())
        bridge.goLogin()
        // A second goLogin starts nothing, so repeated bridge calls lead to one login screen.
        assertNull("the page sends to login once", shadowOf(screen).nextStartedActivity)
        bridge.goBackPage()
        assertTrue(screen.isFinishing)
    }
}
