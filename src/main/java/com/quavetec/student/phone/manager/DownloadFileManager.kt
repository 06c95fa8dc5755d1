/*
 * Downloads a remote file into a local File on a TaskExecutor task and reports the outcome to a
 * DownloadListener. First the server's reported content length is compared with the local file
 * size. If they match, success is reported without downloading. Otherwise the local file is
 * deleted and the response body is written into it while progress is reported. getRemoteFileLength
 * opens its own connection just for that size check. An IOException anywhere in the task ends in
 * onFailure.
 */
package com.quavetec.student.phone.manager

import com.quavetec.student.phone.callback.DownloadListener
import com.quavetec.student.phone.util.FileHelper
import com.quavetec.student.phone.util.ToastUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

object DownloadFileManager {

    /**
     * 下载apk
     */
    fun downLoadApk(file: File, downLoadUrl: String, downloadListener: DownloadListener?) {
        // Without a listener the method returns before any check or network work.
        downloadListener ?: return
        // When no SD card is mounted, only a toast is shown and the listener gets no callback.
        if (!FileHelper.isSdCardMounted()) {
            ToastUtils.showToastMessage("未安装sd卡，没法下载!")
            return
        }
        val downloadTask: () -> Unit = {
            var inputStream: InputStream? = null
            var randomAccessFile: RandomAccessFile? = null
            try { //验证文件是否存在
                // A missing local file has length 0, and an unknown remote length is -1, so those
                // two cases never count as already downloaded.
                if (getRemoteFileLength(downLoadUrl) == file.length()) {
                    downloadListener.onSuccess(file)
                } else {
                    file.delete()
                    val url = URL(downLoadUrl)
                    val httpURLConnection = url.openConnection() as HttpURLConnection
                    httpURLConnection.requestMethod = "GET"
                    httpURLConnection.connectTimeout = 10000
                    httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream")
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive")
                    httpURLConnection.setRequestProperty("Charset", "UTF-8")
                    if (file.length() > 0) {
                        httpURLConnection.setRequestProperty("Range", "bytes=" + file.length() + "-")
                    }
                    httpURLConnection.doOutput = false
                    httpURLConnection.doInput = true
                    httpURLConnection.connect()
                    // Both a full response (200) and a partial one (206) are written to the file.
                    // Any other status goes to onFailure.
                    if (httpURLConnection.responseCode == 206 || httpURLConnection.responseCode == 200) {
                        randomAccessFile = RandomAccessFile(file, "rw")
                        // Writing starts at the file's current end, so the new bytes are appended.
                        randomAccessFile.seek(file.length())
                        inputStream = httpURLConnection.inputStream
                        var len: Int
                        val buf = ByteArray(1024)
                        // Each read fills up to 1024 bytes, and only the len bytes actually read
                        // are written.
                        while ((inputStream!!.read(buf).also { len = it }) != -1) {
                            randomAccessFile.write(buf, 0, len)
                            // Without a content length (chunked or empty) no progress can be given.
                            if (httpURLConnection.contentLength > 0) {
                                // Progress is the file's length over this response's length. For
                                // example, 512000 bytes written of 1024000 gives 50.
                                val progress = (randomAccessFile.length() * 100 / httpURLConnection.contentLength).toInt()
                                downloadListener.onProgress(progress)
                            }
                        }
                        downloadListener.onSuccess(file)
                    } else {
                        downloadListener.onFailure()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                downloadListener.onFailure()
            } finally {
                // Both streams are closed here on success and failure alike. A close error is only
                // printed.
                try {
                    inputStream?.close()
                    randomAccessFile?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // The listener callbacks are made from inside this task, on whatever thread TaskExecutor
        // runs it, not on the caller's thread.
        TaskExecutor.getInstance().execute(downloadTask)
    }

    /**
     * 获取服务器文件大小
     * @param url 文件所在网络路径
     */
    @Throws(IOException::class)
    fun getRemoteFileLength(url: String): Long {
        val url1 = URL(url) //获取连接
        val httpURLConnection = url1.openConnection() as HttpURLConnection
        // contentLength is -1 when the header is missing or the value does not fit in an Int.
        httpURLConnection.connect()
        return httpURLConnection.contentLength.toLong()
    }
}
