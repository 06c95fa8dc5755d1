package com.quavetec.student.phone.util

import android.os.Environment
import com.quavetec.student.phone.views.base.MultiApp
import java.io.File

/**
 * The app's file store: one root directory (the app's external files directory, else its internal
 * files directory), covered by the FileProvider paths in res/xml/file_paths.xml.
 */
object FileHelper {
    /**
     * Re-read on every access. The root falls back to internal storage whenever external storage
     * is unavailable, so it can differ between calls.
     */
    private val root: File
        get() = MultiApp.appContext.getExternalFilesDir(null) ?: MultiApp.appContext.filesDir

    /** Ends with "/". */
    val rootPath: String
        get() = root.absolutePath + "/"

    /** Where compressed images are written. */
    val compressDir: String
        get() = File(root, "compress").apply { mkdirs() }.absolutePath

    /**
     * Reports only the shared storage state; root already falls back by itself.
     */
    fun isSdCardMounted(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    fun isFileExists(name: String): Boolean = getFile(name).exists()

    fun getFile(name: String): File = File(root, name)

    /** Creates the file and its directories; throws IOException when it cannot. */
    fun createFile(path: String): File {
        val file = File(path)
        // parentFile is null for a bare name, and then no directories are made.
        file.parentFile?.mkdirs()
        // Returns false without error when the file already exists; the existing file is returned
        // as is.
        file.createNewFile()
        return file
    }

    fun deleteFile(file: File) {
        // The result of delete is ignored.
        if (file.exists()) file.delete()
    }

    fun deleteFile(name: String) = deleteFile(getFile(name))
}
