/*
 * Checks that tab clicks and page stays on the home screen reach the test server as statistics
 * records, except while the statistics.enable system property is "false". The disabled clicks run
 * first, so any record they left would raise the counts asserted at the end.
 */
package com.quavetec.student.phone.manager

import android.view.View
import com.google.gson.JsonParser
import com.quavetec.student.phone.AppTest
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class StatisticsReporterTest : AppTest() {
    /**
     * Parses every body that server.statistics() returns, so each call reflects what has arrived
     * up to that moment.
     */
    private fun sent() = server.statistics().map { JsonParser().parse(it).asJsonObject }
    private fun sent(type: String) = sent().filter { it["md_tp"].asString == type }

    @Test
    fun tabClicksAndPageStaysArePostedUnlessStatisticsAreTurnedOff() {
        loginAs()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        System.setProperty("statistics.enable", "false")
        try {
            home.get().findViewById<View>(R.id.ll_news).performClick()
            home.pause().resume()
        } finally {
            // Cleared in finally so a failing click cannot leave statistics off for the steps and
            // tests that follow.
            System.clearProperty("statistics.enable")
        }
        Thread.sleep(1100) // the tabs take one click a second
        home.get().findViewById<View>(R.id.ll_homework).performClick()
        home.get().findViewById<View>(R.id.ll_news).performClick() // too soon: dropped
        Thread.sleep(1100)
        home.get().findViewById<View>(R.id.ll_news).performClick()
        home.pause()
        waitFor("the click and the stay") { sent("student_click_navigationbar_message").isNotEmpty() && sent("student_stay_message").isNotEmpty() }
        // Exactly one homework click is expected, because the disabled news click and the one made
        // too soon add no records.
        assertEquals(1, sent("student_click_navigationbar_homework").size)
        assertEquals(1, sent("student_click_navigationbar_message").size)
        val click = sent("student_click_navigationbar_message").single()
        assertEquals("u1001", click["user_id"].asString)
        assertEquals("MainActivity", click["url"].asString)
        // A click is a single instant, so its start and end times match.
        assertEquals(click["s_t"].asString, click["e_t"].asString)
        assertEquals(1, sent("student_stay_message").size)
    }
}
