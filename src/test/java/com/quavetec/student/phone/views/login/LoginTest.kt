package com.quavetec.student.phone.views.login

import android.widget.CheckBox
import android.widget.EditText
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {
    @Test
    fun studentLogsInAndReachesHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edt_login_count).setText("student01")
        activity.findViewById<EditText>(R.id.edt_login_pwd).setText("abc12345")
        activity.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        activity.findViewById<android.view.View>(R.id.common_bar).performClick()
        waitFor("home") { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }
}
