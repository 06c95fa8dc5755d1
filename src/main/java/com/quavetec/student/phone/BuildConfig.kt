package com.quavetec.student.phone

/**
 * Build flags (a Gradle build would generate them). Umeng analytics and the statistics upload are
 * off unless the JVM system property `umeng.open` / `statistics.enable` is "true"; the statistics
 * flag is read each time it is asked.
 */
object BuildConfig {
    @JvmField
    val UMEN_OPEN: Boolean = System.getProperty("umeng.open") == "true"

    val ENABLE_STATISTICS: Boolean
        get() = System.getProperty("statistics.enable") == "true"
}
