/*
 * Checks what the Mine tab shows and where its rows lead, along with the user info and settings
 * screens opened from it. Each test starts from MineScreens: openMine or openUserInfo logs an
 * account in, and tapRow lays out a list and clicks one row. Robolectric's shadow then hands back
 * the intent the activity asked for, and that activity is only started when follow is called.
 * Clicks on plain views and repeated rows go through tapAgain, which sleeps past the app's
 * one-second guard.
 */
package com.quavetec.student.phone.views.mine

import android.app.Activity
import android.view.View
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.views.common.CommonWebView
import com.quavetec.student.phone.views.myclass.MyClassActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MineTest : MineScreens() {
    @Test
    fun mineTabShowsTheUserAndItsRowsOpenTheirScreens() {
        val mine = openMine().requireView()
        assertEquals(listOf("李明", "城东实验中学", "个人信息", "我的收藏", "我的班级", "我的小组", "设置"), texts(mine))
        // nextStartedActivity takes the intents off main's shadow in order, so each of the five
        // taps is paired with the intent its own row started. Rows 2 and 3 both open
        // MyClassActivity and differ only in the type extra.
        val opened = (0..4).map {
            tapRow(mine, R.id.rlv_info, it)
            shadowOf(main).nextStartedActivity
        }
        assertEquals(listOf(UserInfoActivity::class.java, MyCollectionActivity::class.java, MyClassActivity::class.java,
            MyClassActivity::class.java, UserSetActivity::class.java).map { it.name }, opened.map { it.component!!.className })
        assertEquals(listOf("class", "group"), opened.subList(2, 4).map { it.getStringExtra(AppConstants.typeKey) })
    }

    @Test
    fun userInfoShowsTheAccountAndItsRowsLeadToTheEditors() {
        val info = openUserInfo()
        assertEquals(listOf("个人信息", "李明", "城东实验中学", "姓名", "student01", "身份证号", "330106200901012314",
            "手机号", "13800000001", "邮箱", "liming@school.example", "修改密码", ""), texts(info))
        // Rows 2 to 4 are phone, email and password. The boolean nameKey extra is true for the two
        // bound fields and false for the password row.
        val edits = (2..4).map {
            tapRow(info.window.decorView, R.id.rlv_info, it)
            shadowOf(info).nextStartedActivity
        }
        assertEquals(listOf("phone", "email", "pwd"), edits.map { it.getStringExtra(AppConstants.typeKey) })
        assertEquals(listOf(true, true, false), edits.map { it.getBooleanExtra(AppConstants.nameKey, false) })
        assertEquals("phone_and_email", edits[2].getStringExtra(AppConstants.bindTypeKey))
        // An area-platform account changes its password on its platform.
        KvStorage.instance.put(AppConstants.platformUnitKey, "西湖区教育平台")
        tapAgain(info.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rlv_info).getChildAt(4))
        assertEquals("西湖区教育平台账号请到所属平台修改密码", lastToast())
        assertNull(shadowOf(info).nextStartedActivity)
    }

    @Test
    fun userInfoOfAnUnboundAccountOffersBinding() {
        val info = openUserInfo("student02")
        assertTrue(texts(info).containsAll(listOf("王芳", "手机号", "去绑定", "邮箱")))
        tapRow(info.window.decorView, R.id.rlv_info, 2)
        val bind = shadowOf(info).nextStartedActivity
        assertFalse(bind.getBooleanExtra(AppConstants.nameKey, true))
        assertEquals("bind_nothing", bind.getStringExtra(AppConstants.bindTypeKey))
    }

    @Test
    fun settingsShowTheVersionAndOpenTheAgreements() {
        tapRow(openMine().requireView(), R.id.rlv_info, 4)
        val settings = follow<UserSetActivity>(main)
        assertTrue(texts(settings).contains("当前版本 1.0.0"))
        // The three agreement links are clicked in order, each after the guard delay. Their URLs
        // differ only in the last path segment.
        val pages = listOf(R.id.tv_service_provision, R.id.tv_service_provicy, R.id.tv_service_child_provicy).map {
            tapAgain(settings.findViewById<View>(it))
            shadowOf(settings).nextStartedActivity
        }
        assertEquals(CommonWebView::class.java.name, pages[0].component!!.className)
        assertEquals(listOf("user-serve-agreement", "user-privacy-agreement", "children-privacy-agreement"),
            pages.map { it.getStringExtra(AppConstants.webUrlKey)!!.substringAfterLast("/") })
        assertTrue(pages[0].getStringExtra(AppConstants.webUrlKey)!!.startsWith(server.baseUrl()))
    }
}
