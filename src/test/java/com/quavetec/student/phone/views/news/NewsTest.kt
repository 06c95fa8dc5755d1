/*
 * Tests the news tab of MainActivity: the class-notice card, the push list with its red dots, the
 * tab icon badge, marking pushes read one by one or all at once, and the empty states. openNews
 * builds a fresh MainActivity, switches to the news tab and waits for enough list rows. It stores
 * main so that tabIcon can read the tab icon's resource id. row scrolls to an item and idles the
 * looper so it has a view holder, and redPoints counts the visible dots over the first five rows.
 * Reopening builds a new activity, so each reopen shows what the server now holds.
 */
package com.quavetec.student.phone.views.news

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.views.homework.HomeWorkTestHomeActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The news tab (MainActivity's page 2): class-notice card, push list, read marks, read all. */
class NewsTest : AppTest() {
    private lateinit var main: MainActivity

    /** Opens MainActivity's news tab and waits until its push list and unread count are in. */
    private fun openNews(rows: Int): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_news).performClick()
        val news = main.supportFragmentManager.fragments.first { it is NewsFragment }.requireView()
        waitFor("the news tab") { list(news).adapter!!.itemCount >= rows && texts(news).size > 3 }
        return news
    }

    private fun list(news: View) = news.findViewById<RecyclerView>(R.id.rv_refresh)
    private fun row(news: View, i: Int): View {
        list(news).scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return list(news).findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * createdFromResId is the drawable resource Robolectric recorded for the icon, and the tests
     * compare it with new_message and message.
     */
    private fun tabIcon() = shadowOf(main.findViewById<ImageView>(R.id.iv_news).drawable).createdFromResId
    /**
     * Only rows 0 to 4 are counted. In the order given below, rows 1, 2 and 3 start unread, so the
     * first count is 3.
     */
    private fun redPoints(news: View) = (0 until 5).count { row(news, it).findViewById<View>(R.id.red_point).visibility == View.VISIBLE }

    @Test
    fun newsTabShowsNoticesAndPushesAndATapOpensAndMarksRead() {
        loginAs()
        var news = openNews(5)
        waitFor("the newest notice and its unread count") {
            news.findViewById<TextView>(R.id.tv_class_notice_context).text.toString().trim() == "期中考试下周三开始，请认真复习。" &&
                news.findViewById<TextView>(R.id.tv_class_notice_number).text.toString() == "1"
        }
        // newest first: pd05 (read), pd01, pd02, pd04 (unread), pd03 (read)
        assertEquals(listOf("作业即将截止", "班级通知", "新作业", "讨论已点评", "测试已批改"),
            (0 until 5).map { row(news, it).findViewById<TextView>(R.id.tv_title).text.toString() })
        assertEquals("老师点评了你的回答", row(news, 3).findViewById<TextView>(R.id.tv_content).text.toString())
        assertTrue(row(news, 3).findViewById<TextView>(R.id.tv_time).text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertEquals(3, redPoints(news))
        waitFor("the tab's badge") { tabIcon() == R.drawable.new_message }

        row(news, 4).performClick()     // type 3, read: opens the test home, sends nothing
        val test = shadowOf(main).nextStartedActivity
        assertEquals(HomeWorkTestHomeActivity::class.java.name, test.component!!.className)
        // The started intent carries a HomeworkBean under the "serializable" key, and its homework
        // id names the pushed item.
        assertEquals("hw06", (test.getSerializableExtra("serializable") as HomeworkBean).homeworkId)
        row(news, 3).performClick()     // type 4, unread: opens the active homework and marks it read
        val active = shadowOf(main).nextStartedActivity
        assertEquals(HomeWorkActiveActivity::class.java.name, active.component!!.className)
        assertEquals("r051", (active.getSerializableExtra("serializable") as HomeworkBean).resourceId)
        // Opening row 3 leaves two dots, on rows 1 and 2, and tapping both clears the last unread
        // pushes.
        assertEquals(2, redPoints(news))
        row(news, 1).performClick()
        row(news, 2).performClick()
        // the last unread push clears the badges, the tab's through MainActivity.setNewsTabPoint
        waitFor("the tab's badge cleared") { tabIcon() == R.drawable.message }
        // The card's count, which was 1 at the start, is hidden by the end of these taps.
        assertEquals(View.GONE, news.findViewById<View>(R.id.tv_class_notice_number).visibility)

        news = openNews(5)              // the server kept the read marks
        assertEquals(0, redPoints(news))
    }

    @Test
    fun readAllAsksThenMarksEverythingReadOnTheServer() {
        loginAs()
        var news = openNews(5)
        news.findViewById<View>(R.id.tv_read).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("将全部消息标为已读？"))
        tap(dialog.window!!.decorView, "取消")
        // isShowing being false confirms that the cancel text dismissed the dialog.
        assertFalse(dialog.isShowing)
        news = openNews(5)              // cancelled: the server still has them unread
        assertEquals(3, redPoints(news))
        news.findViewById<View>(R.id.tv_read).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        // The wait needs both the dots and the card's count to be gone.
        waitFor("all read") { redPoints(news) == 0 && news.findViewById<View>(R.id.tv_class_notice_number).visibility == View.GONE }

        news = openNews(5)              // reloaded: nothing unread is left, so read all only says so
        assertEquals(0, redPoints(news))
        assertEquals(View.GONE, news.findViewById<View>(R.id.tv_class_notice_number).visibility)
        news.findViewById<View>(R.id.tv_read).performClick()
        assertEquals("暂无未读消息", lastToast())
    }

    @Test
    fun withoutNoticesOrPushesTheTabShowsItsEmptyStates() {
        loginAs("teacher02")            // a user in no class: no notices, no pushes
        // openNews is not used here, because its wait needs five rows and an empty list never
        // reaches them.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_news).performClick()
        val news = main.supportFragmentManager.fragments.first { it is NewsFragment }.requireView()
        // The card stays visible, showing its no-notice string and no count.
        waitFor("the empty states") { news.findViewById<View>(R.id.shadow_notice).visibility == View.VISIBLE &&
            news.findViewById<View>(R.id.tv_class_notice_number).visibility == View.GONE &&
            news.findViewById<TextView>(R.id.tv_class_notice_context).text.toString() == main.getString(R.string.not_fount_class_notexist) }
        assertEquals(View.GONE, list(news).visibility)
        // The push list is hidden outright instead of showing the list_empty text.
        assertFalse(texts(news).contains(main.getString(R.string.list_empty)))
    }
}
