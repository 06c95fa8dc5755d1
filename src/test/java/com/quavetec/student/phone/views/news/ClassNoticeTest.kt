/*
 * Tests the class-notice list opened from the news tab's card, and the notice detail opened either
 * from that list or from a notification click. The test instance registers itself with EventBus
 * and records every EventMessage type in events, so a test can wait for type 6 as the read mark.
 * openNotices opens the news tab, waits for the card and an optional badge value, taps the card
 * and starts the list. It returns the controller so a test can later pause and resume the list.
 * row scrolls to an item and idles the looper before reading its view.
 */
package com.quavetec.student.phone.views.news

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.receive.NotificationClickReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import schoolserver.SchoolServer
import java.net.URI

/** The class-notice list (from the news tab's card) and the notice detail (from the list or a push). */
class ClassNoticeTest : AppTest() {
    /**
     * Holds the type of each EventMessage posted after a test calls register(this).
     */
    private val events = ArrayList<Int>()

    @Subscribe
    fun onEvent(message: EventMessage<Any?>) {
        events.add(message.type)
    }

    /** Taps the news tab's class-notice card and starts the list it opens. */
    private fun openNotices(badge: String?): ActivityController<ClassNoticeActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_news).performClick()
        val news = main.supportFragmentManager.fragments.first { it is NewsFragment }.requireView()
        waitFor("the news tab") { news.findViewById<View>(R.id.shadow_notice).visibility == View.VISIBLE &&
            (badge == null || news.findViewById<TextView>(R.id.tv_class_notice_number).text.toString() == badge) }
        news.findViewById<View>(R.id.rl_class_notice).performClick()
        val notices = Robolectric.buildActivity(ClassNoticeActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Twenty items make one full first page, and openNotices returns only once all of them are
        // in the adapter.
        waitFor("the notices") { list(notices.get()).adapter!!.itemCount >= 20 }
        return notices
    }

    private fun list(a: ClassNoticeActivity) = a.findViewById<RecyclerView>(R.id.rv_refresh)
    private fun row(a: ClassNoticeActivity, i: Int): View {
        // Scrolling first lets the RecyclerView bind the item, because rows off screen have no
        // view holder until then.
        list(a).scrollToPosition(i)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return list(a).findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun unread(a: ClassNoticeActivity, i: Int) = row(a, i).findViewById<View>(R.id.shape_view).visibility == View.VISIBLE

    @Test
    fun noticesPageAndATapOpensTheDetail() {
        loginAs("student03")            // 21 notices: n02 read, the others unread
        val controller = openNotices("20")
        val notices = controller.get()
        // While notices are unread, the clear button's text is red; after clearing it turns
        // gray_light.
        assertEquals(notices.getColor(R.color.red), notices.findViewById<TextView>(R.id.tv_right).currentTextColor)
        assertEquals("期中考试安排", row(notices, 0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("陈静老师/初二(1)班", row(notices, 0).findViewById<TextView>(R.id.tv_content_from).text.toString())
        assertTrue(unread(notices, 0))
        assertTrue(!unread(notices, 1))

        notices.onLoadMore()            // page 2: the oldest notice
        // The wait checks listData, which grows from 20 to 21 entries as page 2 is appended.
        waitFor("page 2") { notices.listData.size == 21 }
        row(notices, 20).performClick()
        val detail = shadowOf(notices).nextStartedActivity
        assertEquals(NoticeDetailActivity::class.java.name, detail.component!!.className)
        // Opening a notice clears its unread dot in the list straight away, while other unread
        // rows keep theirs.
        assertTrue(!unread(notices, 20))
        assertTrue(unread(notices, 2))

        row(notices, 0).performClick()  // n01, opened: shown and marked read on the server
        // Registering before the detail screen is built makes sure the event that screen posts is
        // recorded.
        EventBus.getDefault().register(this)
        val screen = Robolectric.buildActivity(NoticeDetailActivity::class.java, shadowOf(notices).nextStartedActivity).setup().get()
        waitFor("the notice") { screen.findViewById<TextView>(R.id.tv_notice_title).text.toString() == "期中考试安排" }
        assertEquals("陈静老师 / 初二(1)班", screen.findViewById<TextView>(R.id.tv_name).text.toString())
        // The time is checked only against a year-month-day hour:minute pattern, not against a
        // fixed value.
        assertTrue(screen.findViewById<TextView>(R.id.tv_time).text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("期中考试下周三开始"))
        waitFor("the read mark") { events.contains(6) }
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivity)

        controller.pause().resume()     // back on the list: page 1 again, from the server
        // The reloaded first page has 20 entries again, so the page-2 notice is gone, and its
        // first notice now comes back already read.
        waitFor("the reload") { notices.listData.size == 20 && notices.listData[0].alreadyReadFlag == true }

        server.stop()                   // a failed refresh: its message shows and the spinner stops
        val pull = notices.findViewById<SwipeRefreshLayout>(R.id.sp_refresh).apply { isRefreshing = true }
        notices.onRefresh()
        waitFor("the failure") { lastToast() == "请求失败，请稍后重试" && !pull.isRefreshing }
        // The server restarts on the port given by the school.server property.
        server = SchoolServer.start(URI(System.getProperty("school.server")).port)
    }

    @Test
    fun clearMarksAllNoticesReadOnTheServer() {
        loginAs("student03")
        var notices = openNotices("20").get()
        EventBus.getDefault().register(this)
        notices.findViewById<View>(R.id.tv_right).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "取消")
        notices = openNotices("20").get()         // cancelled: all still unread on the server
        notices.findViewById<View>(R.id.tv_right).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        // Both conditions must hold: the read event has arrived and row 0 has lost its dot.
        waitFor("all read") { events.contains(6) && !unread(notices, 0) }
        assertEquals(notices.getColor(R.color.gray_light), notices.findViewById<TextView>(R.id.tv_right).currentTextColor)

        notices = openNotices(null).get()         // reloaded: nothing unread, clearing only says so
        // All 20 rows of page 1 are checked, each one scrolled into view by row.
        assertTrue((0 until 20).none { unread(notices, it) })
        notices.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("暂无未读消息", lastToast())
    }

    @Test
    fun aNoticePushOpensTheDetailAndBackGoesHome() {
        loginAs()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The receiver gets a bare Intent whose entity extra is a JSON push of type 1 naming a
        // notice and a class. It starts the detail screen through the application context, where
        // the shadow picks it up.
        NotificationClickReceiver().onReceive(context, Intent()
            .putExtra(AppConstants.entityKey, "{\"pushtype\":\"1\",\"pushid\":\"n01\",\"schoolclassid\":\"c01\"}"))
        val started = shadowOf(context as android.app.Application).nextStartedActivity
        val screen = Robolectric.buildActivity(NoticeDetailActivity::class.java, started).setup().get()
        waitFor("the notice") { screen.findViewById<TextView>(R.id.tv_notice_title).text.toString() == "期中考试安排" }
        screen.findViewById<View>(R.id.iv_back).performClick()
        // When opened from a push, back starts exactly one activity, MainActivity, and finishes
        // the detail screen.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(screen.isFinishing)
    }
}
