/*
 * Tests HomeWorkDetailActivity, which shows one homework and its resources in the state the list
 * passes in: 1 pending, 2 correcting, 3 corrected. Screens come from the homework tab, from
 * detail(id, state), or from a push through NotificationClickReceiver. Each is built from the
 * intent the previous screen started, since Robolectric records started activities but does not
 * launch them. Expected texts are read back from listed() and string resources. submit() finds the
 * check dialog by its contents and stores it in check for the asserts that follow.
 */
package com.quavetec.student.phone.views.homework

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.receive.NotificationClickReceiver
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkResourceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Fixes the screen size so the same rows are laid out and found by rowOf in every run.
 */
@Config(qualifiers = "w360dp-h780dp")
class HomeWorkDetailTest : AppTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Taps the named row and returns the intent it started, popped from the activity's queue.
     */
    private fun tapRow(detail: HomeWorkDetailActivity, name: String): Intent {
        rowOf(detail.findViewById(R.id.rv_work), name).findViewById<View>(R.id.rl_root).performClick()
        return shadowOf(detail).nextStartedActivity
    }

    /** Taps "submit" and returns the texts of the dialog that the check opens. */
    private lateinit var check: android.app.Dialog

    private fun submit(detail: HomeWorkDetailActivity): List<String> {
        // A snapshot of the dialogs already shown, so a dialog left over from an earlier submit is
        // not taken for the new one.
        val before = ShadowDialog.getShownDialogs().toList()
        detail.findViewById<View>(R.id.tv_right).performClick()
        // other screens may show dialogs meanwhile: the check's is the new one with a confirm button
        waitFor("the check's dialog") {
            // The match is saved in check as a side effect of the condition, so the caller can
            // reach its buttons after submit returns.
            ShadowDialog.getShownDialogs().firstOrNull { it !in before && it.isShowing && it.findViewById<View>(R.id.tv_dialog_sure) != null }?.also { check = it } != null
        }
        // Texts come from the dialog's own window, since a dialog is not part of the activity's
        // view tree.
        return texts(check.window!!.decorView)
    }

    @Test
    fun detailShowsHomeworkAndOpensResourcesByType() {
        loginAs()
        val main = homeworkTab()
        // Page 0 is the pending list, so this opens the homework in state 1.
        rowOf(page(main, 0), "古诗词背诵与赏析").performClick()
        val detail = Robolectric.buildActivity(HomeWorkDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("resources") { texts(detail).contains("诗中的家国情怀") }
        assertEquals("古诗词背诵与赏析", text(detail, R.id.tv_homework_name))
        assertEquals("背诵《春望》并参与讨论。", text(detail, R.id.tv_homework_describe))
        // The end time is formatted from the list entry into the same string resource, so no date
        // is written into the test.
        assertEquals(app.getString(R.string.study_task_end, listed("hw01", 1).studyEndTime), text(detail, R.id.tv_homework_time_end))
        assertEquals(app.getString(R.string.study_task_submit), text(detail, R.id.tv_right))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.iv_homework_late).visibility)
        assertTrue(texts(detail).containsAll(listOf("文档", "《春望》赏析", "讨论")))
        // "start" opens the first resource, a document, on the resource page; the discussion opens its own screen
        detail.findViewById<View>(R.id.btn_start_task).performClick()
        val study = shadowOf(detail).nextStartedActivity
        assertEquals(HomeWorkResourceActivity::class.java.name, study.component!!.className)
        assertEquals(listOf("r011", "hw01", "文档", "student_path_uncompletedtask"),
            listOf("resource_id", "homework_id", "resourceTypeName", "event_path").map { study.getStringExtra(it) })
        // The pending state 1 is passed on to the resource page.
        assertEquals(1, study.getIntExtra("state", 0))
        val discussion = tapRow(detail, "诗中的家国情怀")
        assertEquals(HomeWorkActiveActivity::class.java.name, discussion.component!!.className)
        assertEquals("r012", discussion.getStringExtra("resource_id"))
    }

    @Test
    fun submittedDetailShowsSubmitTimeScoresAndLateMarks() {
        loginAs()
        val correcting = detail("hw04", 2)
        // On a timeout the assertion is rethrown with every text on the screen, showing what did
        // load.
        try { waitFor("all resources") { texts(correcting).contains("勾股定理拓展测试") } } catch (e: AssertionError) { throw AssertionError(texts(correcting).toString()) }
        // In the correcting state the submit button is gone and the start button reads as
        // look-over.
        assertEquals(View.GONE, correcting.findViewById<View>(R.id.tv_right).visibility)
        assertEquals(app.getString(R.string.look_over_work), text(correcting, R.id.btn_start_task))
        // The shown submit time must equal the one in hw04's list entry in state 2.
        assertEquals(listed("hw04", 2).submitTime, text(correcting, R.id.tv_submit_time))
        // hw04 was submitted on time, so its late mark stays hidden. hw06 below shows it.
        assertEquals(View.GONE, correcting.findViewById<View>(R.id.iv_homework_submite_late).visibility)
        val rows = correcting.findViewById<RecyclerView>(R.id.rv_work)
        // Each resource row shows its own correction status.
        assertTrue(texts(rowOf(rows, "勾股定理小测")).contains("批改中"))
        assertTrue(texts(rowOf(rows, "生活中的直角三角形")).contains("待批改"))
        assertTrue(texts(rowOf(rows, "勾股定理拓展测试")).contains(app.getString(R.string.no_save_flottu)))
        val exam = tapRow(correcting, "勾股定理小测")
        assertEquals(HomeWorkTestHomeActivity::class.java.name, exam.component!!.className)
        // The test resource opens its exam home with the detail's state 2 passed along.
        assertEquals(2, exam.getIntExtra("state", 0))
        // corrected: the score and the stars, and the late submission's mark
        val late = detail("hw06", 3)
        // The score 86 is formatted through task_join_num.
        assertTrue(texts(rowOf(late.findViewById(R.id.rv_work), "光的折射测验")).contains(app.getString(R.string.task_join_num, 86)))
        assertEquals(View.VISIBLE, late.findViewById<View>(R.id.iv_homework_submite_late).visibility)
        // hw05 has a star-rated resource: its row shows 4.5 and the star icon.
        val stars = rowOf(detail("hw05", 3).findViewById(R.id.rv_work), "最打动你的细节")
        assertTrue(texts(stars).contains("4.5"))
        assertEquals(View.VISIBLE, stars.findViewById<View>(R.id.iv_star).visibility)
        // pending and overdue: the late mark
        assertEquals(View.VISIBLE, detail("hw03", 1).findViewById<View>(R.id.iv_homework_late).visibility)
    }

    @Test
    fun pushOpensDetailWithItsBasicsAndBackGoesHome() {
        loginAs()
        // The entity extra carries the push as JSON holding its type, homework id and class.
        NotificationClickReceiver().onReceive(app, Intent().putExtra(AppConstants.entityKey, """{"pushtype":"2","pushid":"hw02","schoolclassid":"c01"}"""))
        val opened = shadowOf(app).nextStartedActivity
        val detail = Robolectric.buildActivity(HomeWorkDetailActivity::class.java, opened).setup().get()
        // The push holds only the id, so the test waits for the name to appear.
        waitFor("basics") { text(detail, R.id.tv_homework_name) == "一次函数综合练习" }
        assertTrue(texts(detail).containsAll(listOf("一次函数的图像", "一次函数单元测试", "先看微课再做测试。")))
        detail.findViewById<View>(R.id.iv_back).performClick()
        // Back from a pushed detail starts MainActivity as well as finishing.
        assertEquals(MainActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun submitAsksToOpenThenToFinishResources() {
        loginAs()
        val detail = detail("hw01", 1)
        // the discussion was never opened: only "back"
        val unopened = submit(detail)
        // The list's toString is the assert message, so a failure prints every text the dialog
        // held.
        assertTrue(unopened.toString(), unopened.containsAll(listOf(app.getString(R.string.no_browse_work), "1. 诗中的家国情怀")))
        val dialog = check
        // With an unopened resource the confirm button is hidden, so cancel is the only way out.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_dialog_sure).visibility)
        dialog.findViewById<View>(R.id.tv_dialog_cancel).performClick()
        // opened but not answered: the dialog lets the student submit anyway
        val active = Robolectric.buildActivity(HomeWorkActiveActivity::class.java, tapRow(detail, "诗中的家国情怀")).setup().get()
        // Once the discussion has loaded, the next check lists it as not finished instead of not
        // opened.
        waitFor("discussion opened") { active.mTalkEntity != null }
        Thread.sleep(1100) // the submit button takes one click a second
        val unfinished = submit(detail)
        // This time the dialog says the work is not done and adds the undone tip.
        assertTrue(unfinished.toString(), unfinished.containsAll(listOf(app.getString(R.string.no_done_work), "1. 诗中的家国情怀", app.getString(R.string.undone_tips))))
        // Here the confirm button shows, so the student can submit with work left undone.
        assertEquals(View.VISIBLE, check.findViewById<View>(R.id.tv_dialog_sure).visibility)
    }

    @Test
    fun submitWithNothingLeftTakesItOffThePendingList() {
        loginAs()
        val main = homeworkTab()
        // Waiting for the corrected page first means its later change reflects the submit, not its
        // first load.
        waitFor("corrected list") { texts(page(main, 2)).contains("《背影》阅读") }
        val pending = page(main, 0)
        rowOf(pending, "Unit 3 阅读理解").performClick()
        val detail = Robolectric.buildActivity(HomeWorkDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("resources") { texts(detail).contains("Reading: My Hometown") }
        val confirm = submit(detail)
        // With everything done, the dialog shows only its tv_worry prompt and hides the unfinished
        // list.
        assertTrue(confirm.toString(), confirm.contains(check.findViewById<TextView>(R.id.tv_worry).text.toString()))
        assertEquals(View.GONE, check.findViewById<View>(R.id.rv_homework_no_done).visibility)
        // Confirming submits, and the detail finishing marks success.
        check.findViewById<View>(R.id.tv_dialog_sure).performClick()
        waitFor("submitted") { detail.isFinishing }
        // EventMessage 2 takes it off the pending list, 11 reloads the corrected one
        waitFor("pending without it") { !texts(pending).contains("Unit 3 阅读理解") && texts(pending).contains("古诗词背诵与赏析") }
        // Unit 3 was the only English homework pending, so the English subject tab goes away.
        assertFalse(texts(pending.findViewById<View>(R.id.tab_work_wait)).contains("英语"))
        val corrected = page(main, 2)
        waitFor("corrected with it") { texts(corrected).contains("Unit 3 阅读理解") }
        // The corrected page gains an English tab for it.
        assertTrue(texts(corrected.findViewById<View>(R.id.tab_work_wait)).contains("英语"))
    }
}
