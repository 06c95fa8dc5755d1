/*
 * Checks TimeFormatter on fixed inputs: 90061000 ms is 1 day, 1 hour, 1 minute and 1 second and
 * shows a day part, while 65000 ms shows none.
 */
package com.quavetec.student.phone.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeFormatterTest {
    @Test
    fun formatsDurationsWithAndWithoutDays() {
        assertEquals("01天:01:01:01", TimeFormatter.formatDurationHms(90061000L))
        assertEquals("00:01:05", TimeFormatter.formatDurationHms(65000L))
        assertEquals("1分5秒", TimeFormatter.formatChineseSeconds(65))
    }
}
