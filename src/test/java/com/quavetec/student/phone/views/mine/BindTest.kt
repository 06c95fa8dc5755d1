/*
 * Runs the user-info screens that bind a phone and change an email. Both go through
 * `UpdatePhoneActivity`, whose fields and buttons are reused from step to step. Local format
 * checks produce a toast at once, while server checks are awaited. A sent code starts a countdown,
 * and the right code makes the screen finish. Its result is then handed back to user info, which
 * must show the new value. Codes are read from the server with `lastCode`.
 */
package com.quavetec.student.phone.views.mine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quavetec.student.phone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BindTest : MineScreens() {
    /** A six-digit code other than the one sent to [target]. */
    private fun wrongCode(target: String) = if (server.lastCode(target) == "000000") "111111" else "000000"

    /** Hands [screen]'s result back to user info, as Android does when it closes. */
    private fun returnTo(info: UserInfoActivity, screen: Activity) {
        // Passes the screen's own intent as the request, together with the result code and data
        // the screen set.
        shadowOf(info).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun bindPhoneChecksTheNumberSendsACodeAndSavesIt() {
        val info = openUserInfo("student02")
        // Row 2 of the user-info list opens phone binding; row 3 below opens email change.
        tapRow(info.window.decorView, R.id.rlv_info, 2)
        val screen = follow<UpdatePhoneActivity>(info)
        val phone = screen.findViewById<EditText>(R.id.edt_bind_count)
        val code = screen.findViewById<EditText>(R.id.edt_bind_sms)
        val send = screen.findViewById<TextView>(R.id.tv_send_sms)
        val bind = screen.findViewById<View>(R.id.tv_bind)
        assertTrue(texts(screen).contains("手机号"))
        // An empty phone is refused locally, so the toast is checked without waiting.
        send.performClick()
        assertEquals("手机号不能为空", lastToast())
        phone.setText("1380000000")
        tapAgain(send)
        assertEquals("手机号格式不正确", lastToast())
        phone.setText("13800000003")
        tapAgain(send)
        // Also waits for the send button to be enabled again after the server's refusal.
        waitFor("bound elsewhere") { lastToast() == "该手机号或邮箱已被绑定" && send.isEnabled }
        phone.setText("13800000009")
        tapAgain(send)
        waitFor("the code") { lastToast() == "验证码已发送" }
        // The countdown starts at 59 seconds, and the button stays disabled meanwhile.
        waitFor("the countdown") { send.text == "59秒后重发" }
        assertFalse(send.isEnabled)
        assertFalse("no code yet", bind.isEnabled)
        code.setText(wrongCode("13800000009"))
        // Any typed code enables the bind button; whether it is correct is checked by the server.
        assertTrue(bind.isEnabled)
        bind.performClick()
        waitFor("a wrong code") { lastToast() == "验证码错误或已失效" }
        code.setText(server.lastCode("13800000009"))
        tapAgain(bind)
        waitFor("the binding") { screen.isFinishing }
        assertEquals("13800000009", server.userField("student02", "telNum"))
        returnTo(info, screen)
        // User info picks up the new phone only after the screen's result is handed back.
        waitFor("the new phone on user info") { texts(info).contains("13800000009") }
    }

    @Test
    fun changeEmailChecksThePasswordThenBindsTheNewAddress() {
        val info = openUserInfo()
        tapRow(info.window.decorView, R.id.rlv_info, 3)
        val screen = follow<UpdatePhoneActivity>(info)
        val field = screen.findViewById<EditText>(R.id.edt_bind_count)
        val next = screen.findViewById<TextView>(R.id.tv_next)
        // Step one needs the account password before a new address can be entered.
        next.performClick()
        assertEquals("密码不能为空", lastToast())
        field.setText("wrong999")
        tapAgain(next)
        waitFor("the wrong password") { lastToast() == "密码验证失败" }
        field.setText("abc12345")
        tapAgain(next)
        // The password is checked by the server; on success the button label switches to the
        // second step.
        waitFor("step two") { next.text == "确定" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_pwd).visibility)
        val send = screen.findViewById<TextView>(R.id.tv_send_sms)
        // No @ sign, so the format check refuses it before any request is sent.
        field.setText("li.ming")
        tapAgain(send)
        assertEquals("邮箱格式不正确", lastToast())
        field.setText("li.ming@new.example")
        tapAgain(send)
        waitFor("the code") { lastToast() == "验证码已发送" && send.text == "59秒后重发" }
        screen.findViewById<EditText>(R.id.edt_bind_sms).setText(wrongCode("li.ming@new.example"))
        tapAgain(next)
        waitFor("a wrong code") { lastToast() == "验证码错误或已失效" }
        screen.findViewById<EditText>(R.id.edt_bind_sms).setText(server.lastCode("li.ming@new.example"))
        tapAgain(next)
        // The correct code makes the screen finish after the email is saved on the server.
        waitFor("the change") { screen.isFinishing }
        assertEquals("验证成功", lastToast())
        assertEquals("li.ming@new.example", server.userField("student01", "email"))
        returnTo(info, screen)
        waitFor("the new address on user info") { texts(info).contains("li.ming@new.example") }
    }
}
