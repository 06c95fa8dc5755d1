/*
 * Exercises the change-password screen reached through user info row 4. It covers the local field
 * checks reported as toasts, the server's check of the old password, a successful change, and the
 * forgot-password dialog. submit fills the three fields, taps the confirm bar and returns the
 * latest toast.
 */
package com.quavetec.student.phone.views.mine

import android.view.View
import android.widget.EditText
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.views.login.FindPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PasswordTest : MineScreens() {
    /** Opens change password from user info (row 4). */
    private fun openChangePassword(): UpdatePhoneActivity {
        val info = openUserInfo()
        tapRow(info.window.decorView, R.id.rlv_info, 4)
        return follow(info)
    }

    @Test
    fun changePasswordChecksTheFieldsThenTheOldPasswordOnTheServer() {
        val screen = openChangePassword()
        assertTrue(texts(screen).contains("修改密码"))
        val confirm = screen.findViewById<View>(R.id.common_bar)
        fun submit(old: String, new: String, again: String): String? {
            screen.findViewById<EditText>(R.id.edt_origin_pwd).setText(old)
            screen.findViewById<EditText>(R.id.edt_new_pwd).setText(new)
            screen.findViewById<EditText>(R.id.edt_new_pwd_again).setText(again)
            // tapAgain sleeps past the double-tap guard before each click, so successive submits
            // are not swallowed.
            tapAgain(confirm)
            return lastToast()
        }
        assertEquals("原密码不能为空", submit("", "", ""))
        assertEquals("新密码不能为空", submit("abc12345", "", "new12345"))
        assertEquals("新密码不能为空", submit("abc12345", "new12345", ""))
        // Two cases give the format toast: a new password that is too short at six characters, and
        // one of eight letters with no digit.
        assertEquals("密码格式不正确", submit("abc12345", "new123", "new123"))
        assertEquals("密码格式不正确", submit("abc12345", "abcdefgh", "abcdefgh"))
        assertEquals("两次输入的密码不一致", submit("abc12345", "new12345", "new12346"))
        // These fields pass every local check, so the answer comes later from the server. That is
        // why the test waits for the toast instead of reading it at once.
        submit("wrong999", "new12345", "new12345")
        waitFor("the server's answer") { lastToast() == "原密码错误" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_sure).visibility)
        submit("abc12345", "new12345", "new12345")
        waitFor("the change") { screen.isFinishing }
        assertEquals("密码修改成功", lastToast())
        // The new password is read back from the server's record for the account, not from the
        // screen.
        assertEquals("new12345", server.userField("student01", "password"))
    }

    @Test
    fun forgotPasswordOpensFindPasswordByTheBoundPhone() {
        val screen = openChangePassword()
        screen.findViewById<View>(R.id.tv_forget_pwd).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The first text of the dialog is dropped, and the remaining three must be the phone,
        // email and cancel options in that order.
        assertEquals(listOf("通过手机号找回", "通过邮箱找回", "取消"), texts(dialog.window!!.decorView).drop(1))
        dialog.findViewById<View>(R.id.tv_copy_phone).performClick()
        val find = shadowOf(screen).nextStartedActivity
        assertEquals(FindPwdActivity::class.java.name, find.component!!.className)
        assertEquals("phone_and_email", find.getStringExtra(AppConstants.typeKey))
        assertEquals("phone", find.getStringExtra(AppConstants.nameKey))
        // The phone option passes the number bound to the account as the "phone" extra.
        assertEquals("13800000001", find.getStringExtra("phone"))
    }
}
