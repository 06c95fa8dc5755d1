package com.quavetec.student.phone

/**
 * Build flags (a Gradle build would generate them). Umeng analytics and the statistics upload are
 * off unless the JVM system property `umeng.open` / `statistics.enable` is "true".
 */
object BuildConfig {
    @JvmField
    val UMEN_OPEN: Boolean = System.getProperty("umeng.open") == "true"

    @JvmField
    val ENABLE_STATISTICS: Boolean = System.getProperty("statistics.enable") == "true"
}
