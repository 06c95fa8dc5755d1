package com.quavetec.student.phone.manager

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.notice.NoticePushBean
import com.quavetec.student.phone.views.homework.HomeWorkDetailActivity
import com.quavetec.student.phone.views.homework.HomeWorkTestHomeActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import com.quavetec.student.phone.views.login.LoginActivity
import com.quavetec.student.phone.views.news.NoticeDetailActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushManagerTest : AppTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val push get() = PushAgent.getInstance(app)
    /**
     * The handlers read the push fields, such as pushtype, pushid and resourceid, from this extra
     * map.
     */
    private fun message(vararg extra: Pair<String, String>) = UMessage().apply { this.extra.putAll(extra) }

    /** Taps a notification with these extras, as Umeng hands it to the app. */
    private fun tap(vararg extra: Pair<String, String>) {
        push.notificationClickHandler.launchApp(app, message(*extra))
        // Runs the work the handler posted to the main looper, so a started activity is queued
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDeviceTokenIsStoredAtStartAndSentAfterLogin() {
        // The token must already be stored before any login, just from the app's start.
        val token = KvStorage.instance["device_token", ""].toString()
        assertTrue(token.isNotEmpty())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edt_login_count).setText("student01")
        login.findViewById<EditText>(R.id.edt_login_pwd).setText("abc12345")
        login.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        login.findViewById<View>(R.id.common_bar).performClick()
        waitFor("the device token on the server") { server.userField("student01", "deviceTokens") == token }
    }

    @Test
    fun aTapOpensTheScreenOfItsPushTypeEvenWithNoScreenOpen() {
        // No activity is open here, so the application's shadow records the start. Type 1 opens
        // the notice detail with a NoticePushBean whose id is the push id.
        tap("pushtype" to "1", "pushid" to "n01", "schoolclassid" to "c01")
        val notice = shadowOf(app).nextStartedActivity
        assertEquals(NoticeDetailActivity::class.java.name, notice.component!!.className)
        assertEquals("n01", notice.getParcelableExtra<NoticePushBean>(AppConstants.nameKey)!!.id)
        // Types 2 and 5 both open the homework detail, 3 the test home and 4 the active screen.
        // Each gets a HomeworkBean under "serializable" whose homeworkId is the push id, for
        // example hw03 for type 3.
        for ((type, screen) in listOf("2" to HomeWorkDetailActivity::class.java, "3" to HomeWorkTestHomeActivity::class.java,
                "4" to HomeWorkActiveActivity::class.java, "5" to HomeWorkDetailActivity::class.java)) {
            tap("pushtype" to type, "pushid" to "hw0$type", "resourceid" to "r0${type}1", "schoolclassid" to "c01")
            val started = shadowOf(app).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals("hw0$type", (started.getSerializableExtra("serializable") as HomeworkBean).homeworkId)
        }

        // at home, the tapped screen replaces the open ones
        loginAs()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap("pushtype" to "2", "pushid" to "hw02")
        // The home activity is finished by the tap itself; the test never calls finish or back on
        // it.
        assertTrue(home.isFinishing)
    }

    @Test
    fun aDeliveredMessagePostsRefreshEventsAndOpensNothing() {
        val types = mutableListOf<Int>()
        // Records the type of every EventMessage posted on the default bus. AppTest drops the
        // default instance after each test, so this subscriber ends with the test.
        EventBus.getDefault().register(object {
            @Subscribe
            fun on(event: EventMessage<Any?>) { types.add(event.type) }
        })
        // The expected lists keep the order of posting: type 1 posts only 6, type 2 posts 2 then
        // 6, and type 5 only 2.
        for ((type, events) in listOf("1" to listOf(6), "2" to listOf(2, 6), "5" to listOf(2))) {
            types.clear()
            push.messageHandler.dealWithNotificationMessage(app, message("pushtype" to type, "pushid" to "hw01"))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(events, types)
            // A delivered message must leave the application's queue of started activities empty.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }
}
