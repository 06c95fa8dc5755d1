/*
 * Robolectric tests for the file preview opened from a discussion's file grids. One covers the
 * student's own answer images, which the preview can delete. The other covers a schoolmate's
 * files, which preview without delete and can play audio. preview taps a grid item, passes the
 * started intent through a Parcel and builds PreviewFileActivity from it, keeping its controller
 * in shown. shownFile reads the file the pager shows from the arguments of the single attached
 * fragment. delete taps the right icon and then the dialog's negative button.
 */
package com.quavetec.student.phone.views.homework

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.common.FilePreviewEntity
import com.quavetec.student.phone.views.homework.active.openActive
import com.quavetec.student.phone.views.homework.active.pickPictures
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Each test opens the discussion with openActive, which also logs in.
 */
class PreviewFileTest : AppTest() {

    /**
     * Set by preview. A test uses it to destroy the preview and check what that stops.
     */
    private lateinit var shown: ActivityController<PreviewFileActivity>

    /** Taps the grid item at [position] and opens the preview it starts; its controller is [shown]. */
    private fun preview(from: Activity, grid: RecyclerView, position: Int): PreviewFileActivity {
        // In the student's own answer grid the clickable view is iv_task. In the other grids it is
        // iv_photo.
        grid.getChildAt(position).findViewById<View>(if (grid.id == R.id.rv_answer_image) R.id.iv_task else R.id.iv_photo).performClick()
        // The extras travel as on a device, copied through a Parcel.
        val parcel = Parcel.obtain().apply { shadowOf(from).nextStartedActivity.writeToParcel(this, 0); setDataPosition(0) }
        // After the parcel is rewound, the preview is built from a fresh Intent whose extras were
        // unparceled, so it does not share objects with the screen that started it.
        return Robolectric.buildActivity(PreviewFileActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup().also { shown = it }.get()
    }

    /** The file of the page the pager shows. */
    private fun shownFile(preview: PreviewFileActivity) =
        (preview.supportFragmentManager.fragments.single { it.isAdded && !it.isDetached }.arguments!!["serializable"] as FilePreviewEntity).fileId

    /**
     * In this dialog the negative button is the one that goes on with the delete, as the tests
     * below show.
     */
    private fun delete(preview: PreviewFileActivity) {
        preview.findViewById<View>(R.id.iv_right).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_message_negative).performClick()
    }

    @Test
    fun deleteInTheEditorRemovesTheFileAndClosesWithTheLast() {
        // hw01's discussion, pending, with two uploaded pictures. Each delete removes one file
        // from the answer and from the server, and the last delete closes the preview.
        val active = openActive("hw01", "诗中的家国情怀", 1).get()
        pickPictures(active, 2)
        // The file ids in upload order.
        val (first, second) = active.answerFileList!!.toList()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = preview(active, active.findViewById(R.id.rv_answer_image), 0)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.iv_right).visibility)
        delete(preview)
        waitFor("first deleted") { active.answerFileList == listOf(second) }
        shadowOf(Looper.getMainLooper()).idle()
        // After the first file goes, the pager shows the remaining file.
        assertEquals(second, shownFile(preview))
        val media = Request.Builder().url(server.baseUrl() + "/api/media/api/v1/media/getMedia/$first").build()
        // The server no longer serves the deleted file.
        assertEquals(404, OkHttpClient().newCall(media).execute().code())
        delete(preview)
        // Deleting the only file left closes the preview and leaves the answer with no files.
        waitFor("closed") { preview.isFinishing }
        assertTrue(active.answerFileList!!.isEmpty())
    }

    @Test
    fun schoolmatesFilesPreviewWithoutDeleteAndAudioPlays() {
        // Every media file reports a length of 3000 ms, which the preview shows as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val active = openActive("hw05", "最打动你的细节", 3).get()
        // The discussion's second page lists schoolmates' answers.
        active.findViewById<ViewPager>(R.id.vp_discussion).currentItem = 1
        val list = active.findViewById<RecyclerView>(R.id.rv_refresh)
        waitFor("schoolmates") { texts(list).contains("张伟") }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("张伟") }
            .findViewById<View>(R.id.btn_active_schoolmate_answer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val files = active.findViewById<View>(R.id.fl_schoolmate).findViewById<RecyclerView>(R.id.rlv_pic)
        // Timer threads are counted before playing, so the later wait can check that playback's
        // thread is gone.
        val timers = timerThreads()
        val audio = preview(active, files, 0)
        assertEquals(View.GONE, audio.findViewById<View>(R.id.iv_right).visibility)
        assertTrue(texts(audio).any { it.contains("00:03") })
        audio.findViewById<View>(R.id.shadow).performClick()
        // While playing, the play icon switches to the stop drawable.
        assertEquals(R.drawable.icon_stop_plays, shadowOf(audio.findViewById<ImageView>(R.id.iv_plays).drawable).createdFromResId)
        // Destroying the preview must stop the timer that ticks during playback.
        shown.pause().stop().destroy()
        waitFor("the playing ticks stopped") { timerThreads() == timers }
        // The second file is an image: no delete icon, and the image view shows.
        val image = preview(active, files, 1)
        assertEquals(View.GONE, image.findViewById<View>(R.id.iv_right).visibility)
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.iv_image).visibility)
    }
}
