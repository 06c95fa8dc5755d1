package com.quavetec.student.phone.util

import java.util.Locale

/**
 * Locale.US keeps the decimal point a dot whatever the device locale.
 */
object TimeUtils {
    /** Seconds as minutes with one decimal, e.g. 125 -> "2.1". */
    fun getMinutes(seconds: Int): String = String.format(Locale.US, "%.1f", seconds / 60f)
}
