/*
 * Robolectric tests for the discussion screen HomeWorkActiveActivity. They cover opening it from
 * the homework detail, answering with text, pictures, video and recorded audio, saving, submitting
 * through the exit check, saving on close, opening it from a push, and viewing the student's own
 * and schoolmates' answers. openActive builds the detail from the list's bean and taps the named
 * resource, and pickPictures answers the picker with real PNG files. savedAnswer asks the server
 * directly what it stored, independent of the screen. The recorder tests hold the Choreographer
 * and advance the main looper for the recording clock. They use Thread.sleep only where the screen
 * follows the wall clock.
 */
package com.quavetec.student.phone.views.homework.active

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.api.HomeworkApi
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.CommonLayoutDialog
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.homework.HomeworkListResult
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.receive.NotificationClickReceiver
import com.quavetec.student.phone.views.homework.HomeWorkDetailActivity
import com.quavetec.student.phone.views.homework.timerThreads
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.zhihu.matisse.ui.MatisseActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** Opens the homework detail with the bean the list hands it and taps the row named [resource]. */
internal fun AppTest.openActive(homeworkId: String, resource: String, state: Int): ActivityController<HomeWorkActiveActivity> {
    // The list request below is made after logging in.
    loginAs()
    val list = MutableLiveData<JsonInfo<*>>()
    // First page, with both filter strings empty.
    HomeworkApi.getHomeworkList(list, state, 1, "", "")
    waitFor("list") { list.value != null }
    // first throws NoSuchElementException if the homework is not in the list for this state.
    val bean = (list.value!!.result as HomeworkListResult).data!!.first { it.homeworkId == homeworkId }
    val detail = Robolectric.buildActivity(HomeWorkDetailActivity::class.java,
        Intent().putExtra("serializable", bean).putExtra("state", state)).setup().get()
    val rows = detail.findViewById<RecyclerView>(R.id.rv_work)
    // The adapter's count is used, because rows off screen are not children yet.
    waitFor("resources") { rows.adapter!!.itemCount > 0 }
    (0 until rows.adapter!!.itemCount).firstNotNullOf { position ->
        rows.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { texts(it).contains(resource) }
    }.findViewById<View>(R.id.rl_root).performClick()
    // The discussion screen is built from the intent the row's click started.
    val controller = Robolectric.buildActivity(HomeWorkActiveActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
    // mTalkEntity is filled once the discussion's data has loaded.
    waitFor("discussion") { controller.get().mTalkEntity != null }
    // The controller is returned so a test can drive pause, stop and destroy.
    return controller
}

/** Adds [count] pictures to the answer through the picker (Matisse hands back their paths) and waits for their uploads. */
internal fun AppTest.pickPictures(active: HomeWorkActiveActivity, count: Int) {
    // The files p1.png to pN.png go in the public Pictures folder.
    val pictures = (1..count).map { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p$it.png") }
    pictures.forEach { picture ->
        picture.parentFile!!.mkdirs()
        // An 8 by 8 PNG gives each file real image content.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    // The count from before the pick, so the wait checks only the pictures added now.
    val before = active.answerFileList!!.size
    active.findViewById<View>(R.id.tv_add_image).performClick()
    // The add button starts the picker for a result. Its intent must be passed back to
    // receiveResult so the result reaches the right request.
    val pick = shadowOf(active).nextStartedActivityForResult
    shadowOf(active).receiveResult(pick.intent, Activity.RESULT_OK,
        Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT, ArrayList(pictures.map { Uri.fromFile(it) })))
    // The answer list grows once the uploads finish.
    waitFor("pictures uploaded") { active.answerFileList!!.size == before + count }
}

/**
 * Every test opens hw01, hw04 or hw05 through openActive, or opens the screen from a push.
 */
class HomeWorkActiveTest : AppTest() {

    /** hw01's discussion as the server now holds the student's answer: texts and file ids. */
    private fun savedAnswer(): List<String> {
        // The request carries the stored login token, and reads hw01's discussion resource r012.
        val request = Request.Builder().header("token", KvStorage.instance.get(AppConstants.tokenKey, "").toString()).url(server.baseUrl() +
                "/api/course/api/v1/myHomework/getActivityInfoByResourceId?homeworkId=hw01&resourceId=r012").build()
        // Each stored answer item becomes its fileId, or its submitText when it has no file. Items
        // keep the server's order.
        return JsonParser().parse(OkHttpClient().newCall(request).execute().body()!!.string()).asJsonObject["result"].asJsonObject["myAnswerList"]
            .asJsonArray.map { it.asJsonObject.let { a -> a["fileId"]?.asString ?: a["submitText"].asString } }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Idles after the click, so steps the click posts run before the next assertion.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks a button in the most recently shown dialog.
     */
    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** hw01's recorder, its clock shown: Robolectric shows no window, and a Chronometer only ticks in a shown one. */
    private fun openRecorder(): HomeWorkActiveActivity {
        val active = openActive("hw01", "诗中的家国情怀", 1).get()
        click(active, R.id.tv_add_audio)
        // Otherwise the recorder's Chronometer would not tick.
        active.findViewById<View>(R.id.chronometer).dispatchWindowVisibilityChanged(View.VISIBLE)
        return active
    }

    @Test
    fun opensDiscussionFromDetail() {
        val active = openActive("hw01", "诗中的家国情怀", 1).get()
        assertEquals("你如何理解“国破山河在”？", text(active, R.id.tv_theme))
        assertEquals("结合全诗谈谈理解，可配图或录音。", text(active, R.id.tv_describe))
        // The ways are separated by runs of spaces, so the text is split on those runs.
        assertEquals(listOf("文字", "图片", "语音"), text(active, R.id.tv_answer_way).trim().split(Regex(" +")))
        // The same ways in the answer type line, with exactly two spaces between them.
        assertEquals("文字  图片  语音", text(active, R.id.tv_answer_type))
        // The answer panel opens half-way, at its anchor.
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, active.slide.panelState)
        waitFor("strip") { active.findViewById<RecyclerView>(R.id.rv_task).adapter!!.itemCount == 2 }
    }

    @Test
    fun answersWithTextPhotoAndVideoAndSaves() {
        val active = openActive("hw01", "诗中的家国情怀", 1).get()
        active.findViewById<EditText>(R.id.ed_answer).setText("国破山河在")
        pickPictures(active, 1)
        // Video is recorded in VideoRecordActivity, which is started for a result.
        click(active, R.id.tv_add_video)
        val record = shadowOf(active).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(VideoRecordActivity::class.java, record.intent).setup().get()
        (camera.findViewById<ViewGroup>(R.id.jcameraview).getChildAt(0)).performClick()
        shadowOf(active).receiveResult(record.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        waitFor("video uploaded") { active.answerFileList!!.size == 2 }
        click(active, R.id.tv_save)
        // The saved answer must be the text followed by the file ids, in the screen's order.
        waitFor("saved") { savedAnswer() == listOf("国破山河在") + active.answerFileList!! }
        // Opened again, the editor shows the saved answer, and its files stay in the answer.
        val again = openActive("hw01", "诗中的家国情怀", 1).get()
        // The reopened editor loads both saved files.
        waitFor("editor") { again.answerFileList!!.size == 2 }
        assertEquals("国破山河在", text(again, R.id.ed_answer))
    }

    @Test
    fun recordsPausesResumesPreviewsAndSubmits() {
        // Each recording reports a length of 20000 ms, which the preview shows as 00:20.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(20000, 0) }
        val active = openRecorder()
        val timers = timerThreads()
        // while recording, the clock moves by idleFor only, not through the animation frames that a click runs
        ShadowChoreographer.setPaused(true)
        click(active, R.id.rb_start)
        // 2 s of recording, then the second tap pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        click(active, R.id.rb_start)
        // While paused, the confirm button shows.
        assertEquals(View.VISIBLE, active.findViewById<View>(R.id.iv_sure).visibility)
        click(active, R.id.rb_start)
        // Another 18.5 s after resuming makes 20.5 s recorded in all. The bar reads 20 after the
        // stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(18500))
        click(active, R.id.rb_start)
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // runs the frame posted while paused
        assertEquals(20, active.findViewById<SeekBar>(R.id.sb_bar).progress)
        click(active, R.id.iv_sure)
        assertEquals(View.VISIBLE, active.findViewById<View>(R.id.rl_voice_preview).visibility)
        // The right-hand time is the recording's length.
        assertEquals("00:20", text(active, R.id.tv_right_time))
        // Each tap below waits a little over a second of wall-clock time after the one before.
        Thread.sleep(1100)
        click(active, R.id.iv_play)
        Thread.sleep(1100)
        // paused: the playing ticks, a timer on the wall clock, would race the seeks below
        click(active, R.id.iv_play)
        Thread.sleep(1100)
        click(active, R.id.iv_voice_forward)
        // Forward from the paused spot shows 00:15.
        assertEquals("00:15", text(active, R.id.tv_left_time))
        Thread.sleep(1100)
        click(active, R.id.iv_voice_back)
        // Back returns the position to the start.
        assertEquals("00:00", text(active, R.id.tv_left_time))
        // playing again, then back to recording: the preview stops
        Thread.sleep(1100)
        click(active, R.id.iv_play)
        Thread.sleep(1100)
        click(active, R.id.tv_continue_recoid)
        // Going back to recording stops the preview player.
        assertFalse((active.supportFragmentManager.fragments.first { it is HomeWorkRecordFragment } as HomeWorkRecordFragment).player!!.isPlaying)
        click(active, R.id.tv_submit_recoid)
        waitFor("audio uploaded") { active.answerFileList!!.size == 1 }
        // Submitting uploads the audio as one answer file and removes the recorder.
        assertEquals(0, active.findViewById<ViewGroup>(R.id.record_layout).childCount)
        // The playing timer's thread must have ended.
        waitFor("the playing ticks stopped") { timerThreads() == timers }
    }

    @Test
    fun recordingStopsAtFiveMinutesResetsAndLeavingAsks() {
        val active = openRecorder()
        click(active, R.id.rb_start)
        // 302 s of looper time, past the five-minute limit, so the recording has stopped on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(302))
        assertEquals(View.VISIBLE, active.findViewById<View>(R.id.iv_sure).visibility)
        // Once stopped, the red recording dot is hidden and the confirm button shows.
        assertEquals(View.GONE, active.findViewById<View>(R.id.red_point).visibility)
        click(active, R.id.iv_reset)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(active.getString(R.string.dialog_message_reset_realTime)))
        // The negative button carries out the reset: the bar returns to 0 and confirm hides.
        dialogButton(R.id.dialog_message_negative)
        assertEquals(0, active.findViewById<SeekBar>(R.id.sb_bar).progress)
        assertEquals(View.GONE, active.findViewById<View>(R.id.iv_sure).visibility)
        active.onBackPressed()
        // Back during recording asks first and does not finish the screen.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(active.getString(R.string.quit_record_tips)))
        assertFalse(active.isFinishing)
        // Confirming the leave removes the recorder and keeps the discussion screen.
        dialogButton(R.id.dialog_message_negative)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, active.findViewById<ViewGroup>(R.id.record_layout).childCount)
    }

    @Test
    fun nextSavesThenSubmitsAndTheAnswerShowsAfterwards() {
        val active = openActive("hw01", "诗中的家国情怀", 1).get()
        active.findViewById<EditText>(R.id.ed_answer).setText("山河破碎")
        Thread.sleep(1100)              // a second on the page: with no study time the save and its check are skipped
        click(active, R.id.iv_next_task)
        // The exit check is a dialog fragment tagged showNoDone.
        waitFor("exit check") { active.supportFragmentManager.findFragmentByTag("showNoDone") != null }
        val check = (active.supportFragmentManager.findFragmentByTag("showNoDone") as CommonLayoutDialog).requireDialog().window!!.decorView
        // Confirming submits the homework and finishes the screen.
        check.findViewById<View>(R.id.tv_dialog_sure).performClick()
        waitFor("submitted") { active.isFinishing }
        // The submitted hw01 is now listed under state 2, and its discussion shows the submitted
        // text.
        val corrected = openActive("hw01", "诗中的家国情怀", 2).get()
        waitFor("my answer") { texts(corrected).contains("山河破碎") }
    }

    @Test
    fun nextWithAnEmptyAnswerListsItAsNotFinished() {
        val active = openActive("hw01", "诗中的家国情怀", 1).get()
        // No answer is given before Next.
        click(active, R.id.iv_next_task)
        waitFor("exit check") { active.supportFragmentManager.findFragmentByTag("showNoDone") != null }
        val check = (active.supportFragmentManager.findFragmentByTag("showNoDone") as CommonLayoutDialog).requireDialog().window!!.decorView
        // Rows fill in after the check opens. The discussion appears among the undone ones.
        waitFor("rows") { texts(check).any { it.contains("诗中的家国情怀") } }
        assertTrue(texts(check).contains(active.getString(R.string.finish_not_all)))
    }

    @Test
    fun aChangedAnswerIsSavedOnClose() {
        val controller = openActive("hw01", "诗中的家国情怀", 1)
        controller.get().findViewById<EditText>(R.id.ed_answer).setText("城春草木深")
        // Back, and then the rest of the lifecycle to destroy. The changed text must reach the
        // server on the way out.
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        // Only the text is stored, since no file was added.
        waitFor("saved on close") { savedAnswer() == listOf("城春草木深") }
    }

    @Test
    fun pushOpensMyAnswerAndBackGoesHome() {
        loginAs()
        // A push for hw05's resource r051, in the JSON form the receiver reads from the entity
        // extra.
        val push = "{\"pushtype\":\"4\",\"pushid\":\"hw05\",\"resourceid\":\"r051\",\"schoolclassid\":\"c01\"}"
        val app = RuntimeEnvironment.getApplication()
        // The receiver starts the discussion from the application context, so the intent is read
        // from the application's shadow.
        NotificationClickReceiver().onReceive(app, Intent().putExtra(AppConstants.entityKey, push))
        val active = Robolectric.buildActivity(HomeWorkActiveActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor("my answer") { texts(active).contains("父亲爬月台买橘子的背影。") }
        assertTrue(texts(active).contains("细节抓得准，表达真挚。"))
        // The teacher's 4.5-star rating, and one answer file.
        assertEquals(4.5f, active.findViewById<per.wsj.library.AndRatingBar>(R.id.rat_drawer).rating)
        assertEquals(1, active.findViewById<RecyclerView>(R.id.rlv_pic).adapter!!.itemCount)
        active.onBackPressed()
        // A screen opened from a push goes back to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(active).nextStartedActivity.component!!.className)
    }

    @Test
    fun myAnswerWithoutACommentShowsTheLabel() {
        // hw04's discussion, listed under state 2: the student's answer has no teacher comment.
        val active = openActive("hw04", "生活中的直角三角形", 2).get()
        waitFor("my answer") { texts(active).contains("门框的对角线和两边构成直角三角形。") }
        assertTrue(texts(active).contains(active.getString(R.string.teacher_comment)))
        // The comment label still shows, while the star rating is hidden.
        assertEquals(View.GONE, active.findViewById<View>(R.id.rat_drawer).visibility)
    }

    @Test
    fun schoolmatesAnswersOpenOverTheListAndGoBack() {
        // hw05's discussion, state 3. Its second page lists schoolmates' answers, one with no
        // teacher comment.
        val active = openActive("hw05", "最打动你的细节", 3).get()
        active.findViewById<ViewPager>(R.id.vp_discussion).currentItem = 1
        val list = active.findViewById<RecyclerView>(R.id.rv_refresh)
        waitFor("schoolmates") { texts(list).containsAll(listOf("张伟", "王芳")) }
        assertTrue(texts(list).contains(active.getString(R.string.teacher_no_comment)))
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("张伟") }
            .findViewById<View>(R.id.btn_active_schoolmate_answer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val answer = active.findViewById<ViewGroup>(R.id.fl_schoolmate)
        assertTrue(texts(answer).containsAll(listOf("“我的泪很快地流下来了”。", "理解到位。")))
        // The schoolmate's answer has two files.
        assertEquals(2, answer.findViewById<RecyclerView>(R.id.rlv_pic).adapter!!.itemCount)
        click(active, R.id.tv_back)
        // Going back empties the overlay.
        assertEquals(0, answer.childCount)
    }
}
