package com.quavetec.student.phone.util

/**
 * Paths differ by their millisecond timestamp. The file itself is not created here.
 */
object StorageHelper {
    /** A new file path for a camera capture, in the app's file store. */
    fun getSavePath(): String = FileHelper.rootPath + "IMG_" + System.currentTimeMillis() + ".jpg"
}
