/*
 * Robolectric tests for the screens a homework detail opens: the study-resource page with its
 * courseware strip, drawer and arrows, the resource task list, the exam home with its counts,
 * countdown and exam start, and submitting the last resource of a pending homework. Each test logs
 * in, builds the detail screen of a listed homework, and then taps a row by name with open. open
 * builds the started screen from the intent the detail recorded and keeps its controller in
 * opened, so a test can pause or resume it later. Some tests first edit the live homework data the
 * server answers from. Conditions that depend on network replies are awaited with waitFor, while
 * delayed UI steps are run by advancing the main looper by hand.
 */
package com.quavetec.student.phone.views.homework

import android.app.Application
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactRootView
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.react.ExamReactActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkResourceActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A fixed 360 by 780 dp screen makes the number of rows a RecyclerView lays out, and how far a
 * scroll reaches, the same on every run.
 */
@Config(qualifiers = "w360dp-h780dp")
class HomeWorkTaskTest : AppTest() {
    /**
     * Used only to read string resources, so the expected texts follow the app's own strings.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Throws if the activity has no view with this id, which fails the test at that point.
     */
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Set by open. A test that touches it before calling open gets
     * UninitializedPropertyAccessException.
     */
    private lateinit var opened: ActivityController<*>

    /** The screen that a tap on the detail's row [name] opens, built from the intent it starts; its controller is [opened]. */
    private fun <T : android.app.Activity> open(cls: Class<T>, detail: HomeWorkDetailActivity, name: String): T {
        // rowOf finds the row of the detail's list whose texts contain name, or throws an
        // AssertionError listing the texts it saw. The click goes to that row's rl_root.
        rowOf(detail.findViewById(R.id.rv_work), name).findViewById<View>(R.id.rl_root).performClick()
        // The shadow hands back, and then drops, the oldest intent started from the detail, so
        // each tap must be read before the next one.
        val intent = shadowOf(detail).nextStartedActivity
        // Checks which screen the tap targets before building it, so a wrong target fails with
        // both class names instead of a cast error.
        assertEquals(cls.name, intent.component!!.className)
        // setup() takes the new activity through create, start, resume and visible, so its views
        // are laid out when the test reads them.
        return Robolectric.buildActivity(cls, intent).setup().also { opened = it }.get()
    }

    /** A quick finger swipe from right to left over [view]. */
    private fun swipeLeft(view: View) {
        // All three events share one down time and event time, so the gesture takes no time at
        // all. It moves 200 px to the left, from x 300 through 290 to 100, at a fixed y of 100.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 290f, MotionEvent.ACTION_UP to 100f).forEach { (action, x) ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0))
        }
    }

    /**
     * hw01's first resource, a document: its title and courseware URL, the drawer listing the
     * resources, the arrow at the first resource, a swipe to the next one, and the audio focus
     * given back.
     */
    @Test
    fun studyResourceShowsCoursewareStripAndDrawer() {
        loginAs()
        val resource = open(HomeWorkResourceActivity::class.java, detail("hw01", 1), "《春望》赏析")
        val strip = resource.findViewById<RecyclerView>(R.id.rv_task)
        // The strip is filled after the resource list comes back from the server, hence the wait
        // for both entries.
        waitFor("resources") { strip.adapter!!.itemCount == 2 }
        assertEquals("文档", text(resource, R.id.tv_title))
        val url = shadowOf(resource.findViewById<WebView>(R.id.wv_course)).lastLoadedUrl
        // The URL is the assertion message, so a failure prints it. Both fragments include their
        // neighbouring & so that, for example, r0110 would not match.
        assertTrue(url, url.contains("flag=0&homeworkId=hw01&") && url.contains("&resourceId=r011&userId=u1001&"))
        resource.findViewById<View>(R.id.iv_right).performClick()
        val dl = resource.findViewById<DrawerLayout>(R.id.dl_task)
        // Robolectric draws no window, and the drawer slides as it draws: its steps are run by hand
        repeat(40) { dl.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        assertTrue(dl.isDrawerOpen(GravityCompat.END))
        assertTrue(texts(resource.findViewById<View>(R.id.navigation_view)).containsAll(listOf("《春望》赏析", "诗中的家国情怀")))
        Thread.sleep(1100) // the arrows take one tap a second
        resource.findViewById<View>(R.id.iv_last_task).performClick()
        // The back arrow on the first resource opens nothing and shows only this toast.
        assertEquals(app.getString(R.string.tip_first_resource), lastToast())
        // A swipe to the left moves to the next resource. Here that is r012, a discussion, which
        // opens HomeWorkActiveActivity, and the resource page finishes itself.
        swipeLeft(resource.findViewById(R.id.scroll_frame))
        val next = shadowOf(resource).nextStartedActivity
        assertEquals(HomeWorkActiveActivity::class.java.name, next.component!!.className)
        assertEquals("r012", next.getStringExtra("resource_id"))
        assertTrue(resource.isFinishing)
        // Pausing the screen must call abandonAudioFocus. The shadow keeps the listener of the
        // last such call, so a non-null value proves the call was made.
        opened.pause()
        assertNotNull("audio focus given back", shadowOf(resource.getSystemService(AudioManager::class.java)).lastAbandonedAudioFocusListener)
    }

    @Test
    fun taskListRowsShowOnlyTheirOwnAnswerState() {
        // hw05: the starred discussion, then documents and uncorrected discussions, more than the drawer shows
        val resources = serverHomework()[4].asJsonObject.getAsJsonArray("resources")
        // A document resource is taken from another homework, to be copied.
        val document = serverHomework()[0].asJsonObject.getAsJsonArray("resources")[0].asJsonObject
        // 20 copies with ids rx0 to rx19 and names 资源0 to 资源19. Even indexes copy the document and
        // odd ones copy hw05's first resource. deepCopy keeps each edit off the original objects.
        repeat(20) {
            resources.add((if (it % 2 == 0) document else resources[0].asJsonObject).deepCopy().apply {
                addProperty("id", "rx$it")
                addProperty("resourceName", "资源$it")
                // Each copy's record for u1001 is uncorrected and has no star level, so only the
                // original first row carries the 4.5 stars.
                getAsJsonObject("records").getAsJsonObject("u1001").apply { addProperty("correctingState", "待批改"); remove("teacherStarLevel") }
            })
        }
        loginAs()
        // 资源0 is index 0, so it is a document copy.
        val resource = open(HomeWorkResourceActivity::class.java, detail("hw05", 3), "资源0")
        val list = resource.findViewById<View>(R.id.content_layout).findViewById<RecyclerView>(R.id.rv_work)
        // 4.5 appears once the starred first row is bound, which means the list is filled.
        waitFor("task list") { texts(list).contains("4.5") }
        list.scrollBy(0, 100000) // the first rows' holders show the last rows
        shadowOf(Looper.getMainLooper()).idle()
        // The last added row shows, and the 4.5 of the first row is no longer on screen, even
        // though the holder showing the last rows once showed it.
        assertTrue(texts(list).contains("资源19"))
        assertFalse(texts(list).contains("4.5"))
        (0 until list.childCount).map { list.getChildAt(it) }.forEach { row ->
            assertEquals(View.GONE, row.findViewById<View>(R.id.iv_task_state).visibility)
            if (texts(row).contains("文档")) assertEquals(View.GONE, row.findViewById<View>(R.id.rl_answer_state).visibility)
        }
    }

    /**
     * hw04's exam home shows an answer countdown. After pause and resume, the count must restart
     * from the server's remaining seconds.
     */
    @Test
    fun answerCountdownStartsAgainFromTheServersSecondsOnReturn() {
        loginAs()
        val home = open(HomeWorkTestHomeActivity::class.java, detail("hw04", 2), "勾股定理拓展测试")
        // An empty argument leaves only the label part of the format, which is the prefix the
        // countdown text starts with.
        val shown = app.getString(R.string.exam_publish_answer_second, "")
        // Parses the last 8 characters as hh:mm:ss into seconds. For example, "00:04:30" folds to
        // (0*60+4)*60+30 = 270.
        fun left(): Long = text(home, R.id.tv_answer_time).takeLast(8).split(":").fold(0L) { s, part -> s * 60 + part.toLong() }
        waitFor("countdown") { text(home, R.id.tv_answer_time).startsWith(shown) }
        val first = left()
        val start = System.currentTimeMillis()
        // Real time passes here, because the countdown follows the wall clock and not the looper.
        Thread.sleep(4000)
        opened.pause().resume() // away and back: a new countdown from the server's seconds
        val stale = text(home, R.id.tv_answer_time)
        // Waits until the text differs from what it showed before resume, so left() reads the new
        // countdown.
        waitFor("the new countdown") { text(home, R.id.tv_answer_time) != stale }
        val drop = first - left()
        // The drop may not exceed the elapsed wall-clock seconds plus 2. For example, with 5000 ms
        // elapsed, a drop of up to 7 s passes.
        assertTrue("$drop s less", drop <= (System.currentTimeMillis() - start) / 1000 + 2)
    }

    /**
     * hw03 has a single resource. Next on it brings up the exit check, and confirming submits the
     * homework and closes both screens.
     */
    @Test
    fun lastResourceOfPendingHomeworkChecksAndSubmits() {
        loginAs()
        val detail = detail("hw03", 1)
        val resource = open(HomeWorkResourceActivity::class.java, detail, "Reading: My Hometown")
        waitFor("resources") { resource.findViewById<RecyclerView>(R.id.rv_task).adapter!!.itemCount == 1 }
        resource.findViewById<View>(R.id.iv_next_task).performClick()
        // Two seconds of looper time run the delayed steps that lead to the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor("the exit check") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The list of unfinished resources is hidden, so the dialog lists nothing as undone.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.rv_homework_no_done).visibility)
        dialog.findViewById<View>(R.id.tv_dialog_sure).performClick()
        waitFor("submitted") { resource.isFinishing && detail.isFinishing }
        // listed throws NoSuchElementException while hw03 is missing from the state-3 list.
        // runCatching turns that into a false result, and the wait tries again.
        waitFor("on the server") { runCatching { listed("hw03", 3) }.isSuccess }
    }

    /**
     * hw02's exam home: name, totals, per-form rows, the answer card, and the start of the React
     * exam with its props. The exam's go-back broadcast closes the exam.
     */
    @Test
    fun testHomeShowsCountsMakesTheAnswerCardAndStartsTheExam() {
        loginAs()
        val home = open(HomeWorkTestHomeActivity::class.java, detail("hw02", 1), "一次函数单元测试")
        waitFor("exam counts") { text(home, R.id.tv_test_name) == "一次函数单元测试" }
        // 10 questions for 100 points, which match the form rows below: 6 plus 4 questions and 60
        // plus 40 points.
        assertEquals(app.getString(R.string.test_num_and_score, "10", "100"), text(home, R.id.tv_test_num))
        assertEquals(app.getString(R.string.start_homework_test), text(home, R.id.btn_start))
        val forms = home.findViewById<View>(R.id.rv_test)
        assertEquals(listOf("选择题", app.getString(R.string.question_and_score, 6, 60)), texts(rowOf(forms, "选择题")))
        assertEquals(listOf("填空题", app.getString(R.string.question_and_score, 4, 40)), texts(rowOf(forms, "填空题")))
        // Start is tapped only after the answer card request has returned code 0.
        waitFor("answer card made") { home.mViewModel.answerCardResult.value?.code == 0 }
        home.findViewById<View>(R.id.btn_start).performClick()
        val start = shadowOf(home).nextStartedActivity
        assertEquals(ExamReactActivity::class.java.name, start.component!!.className)
        val exam = Robolectric.buildActivity(ExamReactActivity::class.java, start).setup().get()
        // The exam screen's content holds the ReactRootView as its first child. Its appProperties
        // bundle carries the props handed to the exam.
        val props = (exam.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView).appProperties
        // Only keys with string values are compared, and the whole map must match, so an extra or
        // missing string prop fails the test. token must equal the one stored at login.
        assertEquals(mapOf("testFinishState" to "1", "homeworkId" to "hw02", "examId" to "e022", "resourceId" to "r022", "userId" to "u1001",
            "token" to KvStorage.instance.get(AppConstants.tokenKey, ""), "moduleType" to "1", "subjectName" to "数学"),
            props.keySet().filter { props.getString(it) != null }.associateWith { props.getString(it) })
        // the exam page's "go back"
        LocalBroadcastManager.getInstance(exam).sendBroadcast(Intent("gobackNative").putExtra("status", "1"))
        // LocalBroadcastManager delivers through a main-looper handler, so the receiver runs only
        // when the looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(exam.isFinishing)
    }

    /**
     * hw06's corrected exam shows its score and a view-record button, and its only resource hits
     * both arrow tips. Then hw02, with its exam's totalNum set to 0, refuses to start.
     */
    @Test
    fun testHomeOfACorrectedExamAndOfOneWithoutQuestions() {
        loginAs()
        val home = open(HomeWorkTestHomeActivity::class.java, detail("hw06", 3), "光的折射测验")
        waitFor("exam counts") { text(home, R.id.tv_test_name) == "光的折射测验" }
        // The score is 86 out of 100, built from the same strings the screen uses.
        assertEquals("86" + app.getString(R.string.test_middle_fen) + app.getString(R.string.unit_score, "100"), text(home, R.id.tv_test_num))
        assertEquals(app.getString(R.string.view_test_record), text(home, R.id.btn_start))
        // The row for one form shows that form's own score, 41 out of 50.
        assertEquals(listOf("实验题", "41" + app.getString(R.string.test_middle_fen) + app.getString(R.string.unit_score, "50")),
            texts(rowOf(home.findViewById(R.id.rv_test), "实验题")))
        // its only resource is both the first and the last
        home.findViewById<View>(R.id.iv_last_task).performClick()
        assertEquals(app.getString(R.string.tip_first_resource), lastToast())
        // The same one-second gap between arrow taps as in the first test.
        Thread.sleep(1100)
        home.findViewById<View>(R.id.iv_next_task).performClick()
        assertEquals(app.getString(R.string.tip_last_resource), lastToast())
        // an exam without questions does not start
        serverHomework()[1].asJsonObject.getAsJsonArray("resources")[1].asJsonObject.getAsJsonObject("exam").addProperty("totalNum", 0)
        val empty = open(HomeWorkTestHomeActivity::class.java, detail("hw02", 1), "一次函数单元测试")
        waitFor("exam counts") { text(empty, R.id.tv_test_name) == "一次函数单元测试" }
        empty.findViewById<View>(R.id.btn_start).performClick()
        // With no questions, start shows only the homeworkTestTip toast.
        assertEquals(app.getString(R.string.homeworkTestTip), lastToast())
        // No activity was started.
        assertEquals(null, shadowOf(empty).nextStartedActivity)
    }
}
