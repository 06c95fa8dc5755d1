package com.quavetec.student.phone

/**
 * Build flags (a Gradle build would generate them). Umeng analytics and the statistics upload are
 * on, as in a release build, unless the JVM system property `umeng.open` / `statistics.enable` is
 * "false"; the statistics flag is read each time it is asked.
 */
object BuildConfig {
    @JvmField
    val UMEN_OPEN: Boolean = System.getProperty("umeng.open") != "false"

    /**
     * A getter, so setting the property at run time changes the next read.
     */
    val ENABLE_STATISTICS: Boolean
        get() = System.getProperty("statistics.enable") != "false"
}
