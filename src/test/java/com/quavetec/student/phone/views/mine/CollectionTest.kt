/*
 * Tests the collection screen opened from the Mine tab's second menu row, once for an account with
 * collections and once for one without. openCollection taps that row and starts the requested
 * activity through MineScreens.follow. page picks the attached MyCollectionFragment whose
 * "resource_id" argument matches a subject, and null selects the all-subjects page. The first test
 * checks the tab titles, the six entries, a refresh, an empty further page, the maths page and the
 * web page an entry opens.
 */
package com.quavetec.student.phone.views.mine

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.views.common.CommonWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CollectionTest : MineScreens() {
    /**
     * Row 1 of rlv_info is the collection entry. follow reads the intent that main started, and
     * openMine is what sets main, so it must run first.
     */
    private fun openCollection(account: String): MyCollectionActivity {
        tapRow(openMine(account).requireView(), R.id.rlv_info, 1)
        return follow(main)
    }

    /** The shown page of [screen] for the subject [subject] (null: all). */
    private fun page(screen: MyCollectionActivity, subject: String?) = screen.supportFragmentManager.fragments
        .filterIsInstance<MyCollectionFragment>().first { !it.isDetached && it.arguments?.getString("resource_id") == subject }

    @Test
    fun collectionsShowBySubjectAndOpenTheirResourcePages() {
        val screen = openCollection("student01")
        waitFor("the subject tabs") { texts(screen.findViewById<View>(R.id.tab_collection)) == listOf("全部", "语文", "数学") }
        val all = page(screen, null)
        waitFor("all collections") { texts(all.requireView()).size == 6 }
        assertEquals(listOf("勾股定理的证明", "八年级下册 教案", "一次函数图像与性质", "八年级上册 课件", "《春望》朗读微课", "八年级上册 微课"),
            texts(all.requireView()))
        // Pull to refresh asks for the first page again.
        val pull = all.requireView().findViewById<SwipeRefreshLayout>(R.id.sp_refresh)
        pull.isRefreshing = true
        all.onRefresh()
        waitFor("the refresh") { !pull.isRefreshing }
        assertEquals(6, texts(all.requireView()).size)
        // Loading more after the last page: the empty page leaves the list and the tabs shown.
        val last = all.viewModel.collectionData().value
        all.onLoadMore()
        waitFor("the empty page 2") { all.viewModel.collectionData().value !== last }
        assertEquals(6, texts(all.requireView()).size)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tab_collection).visibility)
        // Item 2 is the third tab, maths, whose fragment carries resource_id s2.
        screen.findViewById<ViewPager>(R.id.vp_collection).currentItem = 2
        val maths = page(screen, "s2")
        waitFor("maths collections") { texts(maths.requireView()) == listOf("勾股定理的证明", "八年级下册 教案", "一次函数图像与性质", "八年级上册 课件") }
        tapRow(maths.requireView(), R.id.rv_refresh, 0)
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(CommonWebView::class.java.name, web.component!!.className)
        val url = web.getStringExtra(AppConstants.webUrlKey)!!
        // The URL must start with the server's base URL and contain resourceId=cl03 followed by
        // more parameters. It must end with the user id and the token stored under tokenKey, read
        // with an empty default.
        assertTrue(url, url.startsWith(server.baseUrl()) && url.contains("resourceId=cl03&") &&
            url.endsWith("userId=u1001&token=" + KvStorage.instance[AppConstants.tokenKey, ""]))
    }

    @Test
    fun withNoCollectionsTheTabsHideAndTheListSaysSo() {
        val screen = openCollection("student02")
        waitFor("the empty list") { texts(screen).contains("暂无数据") }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tab_collection).visibility)
    }
}
