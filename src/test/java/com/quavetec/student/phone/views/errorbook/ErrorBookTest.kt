/*
 * Tests the error book reached from MainActivity's tool tab: the totals on ErrorBookFragment, the
 * assessment and practice screens it opens, and ErrorBookActivity's subject grid. openTool()
 * builds MainActivity, keeps it and its controller in fields for later lifecycle calls, taps the
 * tool tab and returns the fragment view once both totals are visible. Each test logs in first,
 * since the totals are per user. teacher02 has no wrong questions, so the tab shows zeros and
 * opens nothing.
 */
package com.quavetec.student.phone.views.errorbook

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.react.ExamReactActivity
import com.quavetec.student.phone.views.mine.ErrorBookFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.quavetec.student.phone.entity.common.EventMessage
import org.greenrobot.eventbus.EventBus

/** The error book: MainActivity's "tool" page and the subject grid it opens. */
class ErrorBookTest : AppTest() {
    /**
     * Set by openTool, so tests can read started activities and the fragment after it returns.
     */
    private lateinit var main: MainActivity
    /**
     * Held so tests can pause and resume MainActivity to trigger reloads on return.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Opens the tool tab and waits for its totals. */
    private fun openTool(): View {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        main.findViewById<View>(R.id.ll_tool).performClick()
        // first{} throws if the tab attached no ErrorBookFragment, which fails the test at once.
        val tool = main.supportFragmentManager.fragments.first { it is ErrorBookFragment }.requireView()
        waitFor("the totals") { tool.findViewById<View>(R.id.tv_total_subject).visibility == View.VISIBLE &&
            tool.findViewById<View>(R.id.sl_evalau).visibility == View.VISIBLE }
        return tool
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun toolTabShowsTotalsAndOpensTheAssessment() {
        loginAs()
        val tool = openTool()
        assertEquals("20道错题", text(tool, R.id.tv_total_work))
        assertEquals("共3个学科", text(tool, R.id.tv_total_subject))
        tool.findViewById<View>(R.id.sl_evalau).performClick()
        val assess = shadowOf(main).nextStartedActivity
        assertEquals(ExamReactActivity::class.java.name, assess.component!!.className)
        // moduleType tells ExamReactActivity which screen to show: "3" for this assessment, "2"
        // for subject practice below.
        assertEquals("3", assess.getStringExtra("moduleType"))
    }

    @Test
    fun errorBookListsSubjectsAndOpensTheirPractice() {
        loginAs()
        val tool = openTool()
        tool.findViewById<View>(R.id.sl_tab).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ErrorBookActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(ErrorBookActivity::class.java, started).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.rv_refresh)
        waitFor("the subjects") { screen.listData.size == 3 }
        // Idling lets the grid lay out its rows, so findViewHolderForAdapterPosition(0) returns a
        // holder.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        // The grid screen repeats the same totals as the tool tab.
        assertEquals(listOf("20道错题", "共3个学科"), listOf(text(screen.window.decorView, R.id.tv_total_work), text(screen.window.decorView, R.id.tv_total_subject)))
        val tile = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("数学", "12道错题"), texts(tile))
        tile.performClick()
        val practice = shadowOf(screen).nextStartedActivity
        assertEquals(ExamReactActivity::class.java.name, practice.component!!.className)
        assertEquals(listOf("s2", "数学", "2"), listOf(practice.getStringExtra("subject_id"),
            practice.getStringExtra(AppConstants.nameKey), practice.getStringExtra("moduleType")))

        screen.listData.clear()         // pull to refresh loads the grid again
        screen.onRefresh()
        // Because the list was cleared first, reaching 3 again proves the refresh filled it.
        waitFor("the reload") { screen.listData.size == 3 }
    }

    @Test
    fun aSubmittedTaskReloadsTheTotalsOnReturn() {
        loginAs()
        openTool()
        val tool = main.supportFragmentManager.fragments.first { it is ErrorBookFragment } as ErrorBookFragment
        // Captures the current result, runs the step and waits for a different object. Because !==
        // compares identity, a reload with equal data still counts.
        fun reloads(what: String, step: () -> Unit) {
            val last = tool.viewModel.errorBookSubjectsResult.value
            step()
            waitFor(what) { tool.viewModel.errorBookSubjectsResult.value !== last }
        }
        // Pausing and resuming alone already produces a new result.
        reloads("the reload on the first return") { controller.pause().resume() }
        // A REFRESH_SUBJECT event before the return must also end in a new result.
        reloads("the reload after a submitted task") { EventBus.getDefault().post(EventMessage<Any>(EventMessage.REFRESH_SUBJECT, null)); controller.pause().resume() }
    }

    @Test
    fun withoutWrongQuestionsTheErrorBookDoesNotOpen() {
        loginAs("teacher02")            // a user with no error book
        val tool = openTool()
        assertEquals("0道错题", text(tool, R.id.tv_total_work))
        assertEquals("共0个学科", text(tool, R.id.tv_total_subject))
        tool.findViewById<View>(R.id.sl_tab).performClick()
        assertEquals("暂无错题", lastToast())
        // A null next intent shows that the tap opened no screen.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
