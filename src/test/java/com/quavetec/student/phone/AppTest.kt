package com.quavetec.student.phone

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.gson.JsonParser
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.KvStorage
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer
import java.net.URI
import java.time.Duration

/**
 * Base of the app's tests: a fresh school server stand-in for each test, on the port that the
 * `school.server` property (set by the pom) points the app at, and helpers to wait for the app's
 * background requests while the main looper runs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: SchoolServer

    @Before
    fun startServer() {
        // The port comes from the same property the app's URL is built from, so the app's requests
        // reach this server.
        server = SchoolServer.start(URI(System.getProperty("school.server")).port)
    }

    /** Closes what the test opened: the server, the activities, and the subscriptions to the event bus. */
    @After
    fun stopServer() {
        // Activities are finished before the server stops, so their requests do not outlive their
        // screens.
        ActivityStack.instance.finishAll()
        server.stop()
        // answers still on their way, and the frames they ask for, run now, not in the next test's looper
        repeat(3) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // FileProvider keeps the file roots it read first, and each test has other temporary folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // With the static instance set to null, the next getDefault() builds a new bus that has
        // none of this test's subscribers.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds, or fails after 25 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is 25 s from now.
        val end = System.currentTimeMillis() + 25000
        while (true) {
            // Idling runs what background requests posted to the main thread before done is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // The pause gives background threads time to answer.
            Thread.sleep(20)
        }
    }

    /** Logs [account] in on the server and keeps the session as the login screen does. */
    fun loginAs(account: String = "student01", password: String = "abc12345") {
        val body = RequestBody.create(MediaType.parse("application/json"), "{\"userName\":\"$account\",\"password\":\"$password\",\"tenantId\":\"\"}")
        val request = Request.Builder().url(server.baseUrl() + "/api/auth/api/v1/user/login").post(body).build()
        // This request goes straight to the server, not through the app. A missing body makes !!
        // throw.
        val user = JsonParser().parse(OkHttpClient().newCall(request).execute().body()!!.string())
            .asJsonObject["result"].asJsonObject["user"].asJsonObject
        // Absent and JSON-null fields are both stored as an empty string.
        fun field(name: String) = user[name]?.takeUnless { it.isJsonNull }?.asString ?: ""
        KvStorage.instance.put(AppConstants.tokenKey, field("token"))
        // A stored user id makes LoginActivity skip the form.
        KvStorage.instance.put(AppConstants.userIdKey, field("id"))
        KvStorage.instance.put(AppConstants.userNameKey, field("humanName"))
        KvStorage.instance.put(AppConstants.portraitIdKey, field("portraitId"))
        KvStorage.instance.put(AppConstants.userUnitNameKey, field("unitName"))
        // The account passed in is stored, and the login form is filled from it.
        KvStorage.instance.put(AppConstants.userAccountKey, account)
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Taps the shown text [label] under [view]: the click goes to the nearest view that takes clicks, as a touch does. */
    fun tap(view: View, label: String) {
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            // The first match in depth-first layout order wins.
            v is TextView -> v.takeIf { it.text.toString() == label }
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var target = checkNotNull(find(view)) { "no \"$label\" shown" }
        // If no ancestor has a click listener, the walk reaches the decor view's parent, which is
        // not a View, and the cast throws.
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
    }

    /**
     * Returns null when no toast has been shown.
     */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
