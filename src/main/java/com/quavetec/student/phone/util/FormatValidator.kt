package com.quavetec.student.phone.util

object FormatValidator {
    /** Letters and digits both present; callers check the length. */
    fun isValidPassword(s: String): Boolean = Regex("^(?=.*[A-Za-z])(?=.*\\d).+$").matches(s)

    /**
     * Eleven digits starting with 1; spaces and country codes do not match.
     */
    fun isValidPhone(s: String): Boolean = Regex("^1\\d{10}$").matches(s)

    fun isValidEmail(s: String): Boolean = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(s)
}
