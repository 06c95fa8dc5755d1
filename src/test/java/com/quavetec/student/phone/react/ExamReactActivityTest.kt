/*
 * Drives ExamReactActivity through the local broadcast the React side sends to return to native
 * screens. A "gobackNative" broadcast with status "2" should clear the stored token, start
 * LoginActivity and finish the exam. The second test destroys the exam before the same broadcast
 * and expects the token to stay.
 */
package com.quavetec.student.phone.react

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.views.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ExamReactActivityTest : AppTest() {
    @Test
    fun goBackWithStatusTwoLogsOut() {
        loginAs()
        val exam = Robolectric.buildActivity(ExamReactActivity::class.java, Intent().putExtra("state", 1)).setup().get()
        LocalBroadcastManager.getInstance(exam).sendBroadcast(Intent("gobackNative").putExtra("status", "2"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        waitFor("login screen") { shadowOf(app).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        // The "?" default tells an empty stored token apart from a missing key.
        assertEquals("", KvStorage.instance.get(AppConstants.tokenKey, "?"))
        assertEquals(true, exam.isFinishing)
    }

    @Test
    fun aClosedExamNoLongerHearsReact() {
        loginAs()
        val exam = Robolectric.buildActivity(ExamReactActivity::class.java).setup().destroy().get()
        LocalBroadcastManager.getInstance(exam).sendBroadcast(Intent("gobackNative").putExtra("status", "2"))
        // Runs the pending main-looper work, so a receiver that was still registered would have
        // acted before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals("", KvStorage.instance.get(AppConstants.tokenKey, ""))
    }
}
