package com.quavetec.student.phone.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** Null when the text does not match the pattern. */
    fun parse(text: String, pattern: String = DEFAULT_PATTERN): Date? =
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // parse reads from the start of the text and ignores any trailing characters.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
        } catch (e: ParseException) {
            null
        }

    /**
     * A null date gives "", and so does formatTime never, since it always passes a date.
     */
    fun format(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun formatNow(pattern: String): String = format(Date(), pattern)

    /** Milliseconds since the epoch; 0 when the text does not match. */
    fun parseTime(text: String, pattern: String): Long = parse(text, pattern)?.time ?: 0L

    fun formatTime(millis: Long, pattern: String): String = format(Date(millis), pattern)
}
