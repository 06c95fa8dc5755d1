/*
 * Tests MainActivity's homework tab against the test SchoolServer. It covers the pending,
 * correcting and corrected pages, their subject tabs, the count banner, paging and refresh, retry
 * after a failed first load, and the scanner. Pages are reached with page(main, index) and rows by
 * title with rowOf. Expected texts are built from string resources. Tests that stop the server
 * restart it on the port in the school.server property and log in again before retrying. Time
 * moves through the main looper: idleFor advances the countdown, and short sleeps get past the
 * one-tap-a-second guards on buttons.
 */
package com.quavetec.student.phone.views.homework

import android.Manifest
import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.camera.ScanMoreActivity
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.views.common.CommonWebView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import schoolserver.SchoolServer
import java.net.URI
import java.time.Duration

/**
 * Fixes the screen size so the same rows are laid out and found by rowOf in every run.
 */
@Config(qualifiers = "w360dp-h780dp")
class HomeWorkTabTest : AppTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun pendingTabShowsSubjectsBannerAndCountdown() {
        loginAs()
        val main = homeworkTab()
        val pending = page(main, 0)
        assertEquals("李明", main.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals(listOf("待完成", "批改中", "已批改"), texts(main.findViewById<View>(R.id.tab_work)))
        assertEquals(listOf("全部", "语文", "数学", "英语"), texts(pending.findViewById<View>(R.id.tab_work_wait)))
        assertEquals(app.getString(R.string.work_top_count, "1"), main.findViewById<TextView>(R.id.tv_work_num).text.toString())
        // hw01 is due within 48 hours: it counts down; hw03 is overdue: its due time and the late mark
        val soon = rowOf(pending, "古诗词背诵与赏析")
        val countdown = text(soon, R.id.toe_list_item_time)
        // Formatting with an empty time leaves just the fixed prefix, so startsWith checks which
        // kind of time is shown without its value.
        assertTrue(countdown, countdown.startsWith(app.getString(R.string.to_be_completed_time_str, "")))
        assertEquals(View.GONE, soon.findViewById<View>(R.id.img_stage).visibility)
        val late = rowOf(pending, "Unit 3 阅读理解")
        assertTrue(text(late, R.id.toe_list_item_time).startsWith(app.getString(R.string.complete_time_str, "")))
        assertEquals(View.VISIBLE, late.findViewById<View>(R.id.img_stage).visibility)
        // hw01 is at stage 1 of 2, formatted through h_current_stage.
        assertEquals(app.getString(R.string.h_current_stage, "1", "2"), text(soon, R.id.toe_list_item_desc))
        // Advancing the main looper by 61 seconds lets a countdown that shows minutes change at
        // least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(countdown == text(rowOf(pending, "古诗词背诵与赏析"), R.id.toe_list_item_time))
        // "I know" hides the banner and goes back to the "all" tab
        val subjects = pending.findViewById<ViewPager>(R.id.vp_work_wait)
        subjects.currentItem = 3
        main.findViewById<View>(R.id.ll_know_top).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_work_count).visibility)
        assertEquals(0, subjects.currentItem)
    }

    @Test
    fun listPagesRefreshesAndOpensDetail() {
        // The extra homework goes into the server's list before login, so the first load already
        // sees it.
        val homework = serverHomework()
        // deepCopy keeps each copy apart from homework[1], so setting its id leaves the original
        // unchanged.
        repeat(20) { homework.add(homework[1].asJsonObject.deepCopy().apply { addProperty("homeworkId", "hwx$it") }) }
        loginAs()
        val main = homeworkTab()
        val pending = page(main, 0)
        val list = pending.findViewById<RecyclerView>(R.id.rv_refresh)
        assertEquals(21, list.adapter!!.itemCount) // a page of 20 and the "more" row
        list.scrollBy(0, 100000)
        // The large scroll reaches the last row, which loads the next page.
        waitFor("page two") { list.adapter!!.itemCount == 23 }
        // a pull on sp_refresh calls the list's refresh listener
        val tab = main.supportFragmentManager.fragments.first { it is HomeWorkFragment }
        val unfinished = tab.childFragmentManager.fragments.first { it is HomeWorkUnFinishFragment }
        (unfinished.childFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.rv_refresh) === list } as HomeWorkListFragment).onRefresh()
        // Refresh drops back to the first page of 20 plus the more row.
        waitFor("page one again") { list.adapter!!.itemCount == 21 }
        // Back at the top, the hw01 row is laid out again for rowOf.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        rowOf(pending, "古诗词背诵与赏析").performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(HomeWorkDetailActivity::class.java.name, opened.component!!.className)
        // The whole HomeworkBean travels as a Serializable extra.
        assertEquals("hw01", (opened.getSerializableExtra("serializable") as HomeworkBean).homeworkId)
        assertEquals(1, opened.getIntExtra("state", 0))
    }

    @Test
    fun correctingAndCorrectedTabsAndTheNewBadge() {
        loginAs()
        val main = homeworkTab()
        val correcting = page(main, 1)
        waitFor("correcting list") { texts(correcting).contains("勾股定理") }
        assertEquals(listOf("全部", "数学"), texts(correcting.findViewById<View>(R.id.tab_work_wait)))
        // toe_list_item_time_str takes the subject and a time, and the empty time leaves a prefix
        // to match.
        assertTrue(text(rowOf(correcting, "勾股定理"), R.id.toe_list_item_time).startsWith(app.getString(R.string.toe_list_item_time_str, "数学", "")))
        val corrected = page(main, 2)
        waitFor("corrected list") { texts(corrected).contains("《背影》阅读") }
        assertEquals(listOf("全部", "语文", "物理"), texts(corrected.findViewById<View>(R.id.tab_work_wait)))
        assertEquals(View.VISIBLE, rowOf(corrected, "光的折射").findViewById<View>(R.id.img_stage).visibility) // submitted late
        val unseen = rowOf(corrected, "《背影》阅读")
        // can_show is the badge on corrected homework not yet viewed.
        assertEquals(View.VISIBLE, unseen.findViewById<View>(R.id.can_show).visibility)
        unseen.performClick()
        // Corrected homework opens its detail with state 3.
        assertEquals(3, shadowOf(main).nextStartedActivity.getIntExtra("state", 0))
        shadowOf(Looper.getMainLooper()).idle()
        // The badge hides on the device right away, and the viewed flag reaches the server
        // afterwards, so the server check waits.
        assertEquals(View.GONE, rowOf(corrected, "《背影》阅读").findViewById<View>(R.id.can_show).visibility)
        waitFor("viewed on the server") { listed("hw05", 3).viewFlag == 1 }
    }

    @Test
    fun failedFirstLoadRetriesAndEmptyListShowsEmptyView() {
        loginAs("student03")
        // Stopping the server before MainActivity is built makes the first pending load fail.
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val retry = app.getString(R.string.appRetry)
        waitFor("retry view") { texts(page(main, 0)).contains(retry) }
        // The new server runs on the same port, so the app's base URL still reaches it.
        server = SchoolServer.start(URI(System.getProperty("school.server")).port)
        loginAs("student03")
        val pending = page(main, 0)
        // The retry view is tapped by its text.
        tap(pending, retry)
        waitFor("pending list") { texts(pending).contains("光的折射") }
        assertFalse(texts(pending).contains(retry))
        // student03 has nothing being corrected
        val correcting = page(main, 1)
        // student03 has no correcting homework, so the list shows the empty text and only the all
        // tab.
        waitFor("empty list") { texts(correcting).contains(app.getString(R.string.list_empty)) }
        assertEquals(listOf("全部"), texts(correcting.findViewById<View>(R.id.tab_work_wait)))
    }

    @Test
    fun homeworkTakenOffWhileTheFirstLoadFailedReloadsTheList() {
        loginAs("student03")
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("retry view") { texts(page(main, 0)).contains(app.getString(R.string.appRetry)) }
        server = SchoolServer.start(URI(System.getProperty("school.server")).port)
        loginAs("student03")
        // The event names a subject and a homework. Arriving while the pending page shows only
        // retry, it must still load the list.
        EventBus.getDefault().post(EventMessage(EventMessage.REFRESH_SUBJECT, "物理", "hw06")) // as a homework submitted elsewhere
        waitFor("pending list") { texts(page(main, 0)).contains("光的折射") }
    }

    @Test
    fun scanNeedsTheCameraAndOpensResourceCodes() {
        loginAs()
        val main = homeworkTab()
        // denied: the settings dialog, whose action opens the app's settings
        main.findViewById<View>(R.id.iv_scan).performClick()
        // No camera permission is granted yet, so the tap shows the permission dialog.
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(texts(ask.window!!.decorView).contains(app.getString(R.string.camera_permission_tip)))
        ask.findViewById<View>(R.id.dialog_message_negative).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
        // granted: the scanner; a tapped code returns to the tab
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A resource link with a resourceId query, the kind of code the tab accepts.
        val link = AppConstants.serverUrl("http://www.learning.example/zjy/mobile/#/qrScanResource") + "?resourceId=r011"
        // Each call builds a new scanner from the request the tab started and returns it, so the
        // caller can check whether it finished.
        fun scan(code: String): ScanMoreActivity {
            Thread.sleep(1100) // the scan button takes one tap a second
            main.findViewById<View>(R.id.iv_scan).performClick()
            val request = shadowOf(main).nextStartedActivity // started for a result
            assertEquals(ScanMoreActivity::class.java.name, request.component!!.className)
            val scanner = Robolectric.buildActivity(ScanMoreActivity::class.java, request).setup().get()
            // The scanner's camera view is the last child of rim, and calling its onResult hands
            // it a scanned code directly.
            val camera = scanner.findViewById<ViewGroup>(R.id.rim).let { it.getChildAt(it.childCount - 1) as RemoteView }
            camera.onResultCallback.onResult(arrayOf(HmsScan(code, Rect(10, 10, 60, 60))))
            // The first child of scan_result_view is the code to tap.
            scanner.findViewById<ViewGroup>(R.id.scan_result_view).getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric does not deliver results by itself, so a finished scanner's result is
            // passed to the tab by hand.
            if (scanner.isFinishing) shadowOf(main).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            return scanner
        }
        // not a resource code: the scanner says so and stays
        val other = scan("hello")
        assertFalse(other.isFinishing)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.qrCode_detection_fail)))
        scan(link)
        val web = shadowOf(main).nextStartedActivity
        assertEquals(CommonWebView::class.java.name, web.component!!.className)
        val token = KvStorage.instance.get(AppConstants.tokenKey, "")
        // The tab appends qrType, the user id and the stored token to the link before opening it
        // in CommonWebView.
        assertEquals("$link&qrType=zjyzPhone&userId=u1001&token=$token", web.getStringExtra(AppConstants.webUrlKey))
        // a code that only holds the link somewhere else is refused by the tab
        scan("https://other.example/?to=$link")
        // The tab answers with a toast and starts no screen.
        assertEquals(app.getString(R.string.correct_resource_viewing), lastToast())
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
