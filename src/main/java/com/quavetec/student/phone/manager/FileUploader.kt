/*
 * Uploads one file as a multipart form POST and reports the outcome either through an Android
 * Handler or through an UploadListener. Both entry points build a form with one part named "file"
 * whose filename is URL-encoded. They then queue it on one lazily built OkHttpClient that every
 * upload shares. The response body is parsed as JsonInfo<FileResult>: the Handler path sends
 * successWhat with the result id or failWhat, and the listener path calls onResult or onError.
 * Only the listener path wraps the file in ProgressRequestBody, so only it reports progress.
 */
package com.quavetec.student.phone.manager

import android.os.Handler
import android.os.Message
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavetec.student.phone.entity.FileResult
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.statistics.EventInfoBean
import com.quavetec.student.phone.picker.ImagePicker
import com.quavetec.student.phone.util.LogUtils
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object FileUploader {
    /**
     * Null until the first getClient call builds it; every later upload reuses the same client and
     * its timeouts.
     */
    private var client: OkHttpClient? = null
    private var eventInfo: EventInfoBean? = EventInfoBean()


    fun uploadFile(handler: Handler, file: File, url: String) {
        // The filename goes through URLEncoder with UTF-8, so "my photo.jpg" is sent as
        // "my+photo.jpg" and non-ASCII characters become %XX escapes; the part body is the raw
        // file bytes as octet-stream.
        var requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file",
                        URLEncoder.encode(file.name, "UTF-8"),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build()

        val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
        // Returns once the call is queued; the result reaches the handler later, from OkHttp's
        // callback thread.
        enqueueWithHandler(handler, request)
    }

    fun uploadFileWithProgress(file: File, url: String, tag: String, listener: UploadListener?) {
        // ProgressRequestBody sends the file and feeds its progress values to
        // UploadProgressCallback, which forwards them to the listener.
        var fileRequestBody: RequestBody = ProgressRequestBody(file, "application/octet-stream",
                UploadProgressCallback(listener))

        var multipartBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), fileRequestBody)
                .build()

        val request = Request.Builder()
                .url(url)
                .post(multipartBody)
                .build()

        // The listener must be non-null here, since the !! assertion throws before anything is
        // queued.
        enqueueWithListener(request, listener!!, tag)
    }

    private fun enqueueWithHandler(handler: Handler, request: Request) {
        getClient().newCall(request).enqueue(HandlerUploadCallback(handler))
    }

    private fun enqueueWithListener(request: Request, listener: UploadListener, tag: String) {
        getClient().newCall(request).enqueue(ListenerUploadCallback(listener))
    }

    /**
     * On first call this builds the client with a 120-second connect timeout and 60-second read
     * and write timeouts; later calls return that same client.
     */
    private fun getClient(): OkHttpClient {
        if (client == null) {
            client = OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()
        }
        return client ?: throw NullPointerException()
    }

    /**
     * The handler may be null, in which case every outcome is dropped without a message.
     */
    private class HandlerUploadCallback(private val handler: Handler?) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            handler?.sendEmptyMessage(ImagePicker.failWhat)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            try {
                // A missing body is turned into an exception so that the catch below reports it as
                // failWhat.
                val responseBody = response.body() ?: throw NullPointerException()
                val json = responseBody.string()
                LogUtils.debug("HttpManager", "upload resource response : " + json)
                val dataMap = Gson().fromJson<JsonInfo<FileResult>>(json, object : TypeToken<JsonInfo<FileResult>>() {
                }.type)
                // Success needs both code 0 and a non-null result; code 0 with a null result, or
                // any other code, sends failWhat instead.
                if (dataMap.code == 0 && dataMap.result != null) {
                    val data = dataMap.result
                    if (handler != null) {
                        val message = Message.obtain()
                        // Only the FileResult id is carried, not the whole result; receivers read
                        // it from obj when what equals successWhat.
                        message.obj = data?.id
                        message.what = ImagePicker.successWhat
                        handler.sendMessage(message)
                    }
                } else {
                    handler?.sendEmptyMessage(ImagePicker.failWhat)
                }
            } catch (e: Exception) {
                // Any read or parse error, such as a non-JSON body, is reported the same way as a
                // network failure.
                handler?.sendEmptyMessage(ImagePicker.failWhat)
            }

        }
    }

    /**
     * OkHttp runs these callbacks on its worker thread, so listener code that touches views has to
     * switch threads itself.
     */
    private class ListenerUploadCallback(private val listener: UploadListener) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            LogUtils.info("IOException", e.toString())
            listener.onError()
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            try {
                val responseBody = response.body() ?: throw NullPointerException()
                val responseString = responseBody.string()
                LogUtils.info("HttpManager", "upload resource response : " + responseString)
                val dataMap = Gson().fromJson<JsonInfo<FileResult>>(responseString, object : TypeToken<JsonInfo<FileResult>>() {

                }.type)
                // Code 0 with a result goes to onResult, and so does code 500, whose result is
                // passed as parsed and may be null. Every other case, including code 0 with a null
                // result, calls onError.
                when {
                    dataMap.code == 0 && dataMap.result != null -> {
                        val fileResult = dataMap.result
                        listener.onResult(fileResult)
                    }
                    dataMap.code==500 -> {
                        val fileResult = dataMap.result
                        listener.onResult(fileResult)
                    }
                    else -> {
                        listener.onError()
                    }
                }

            } catch (e: Exception) {
                listener.onError()
            }

        }
    }

    /**
     * Adapts ProgressRequestBody's listener to UploadListener and logs each value; with a null
     * listener, progress is only logged.
     */
    private class UploadProgressCallback(private val listener: UploadListener?) : ProgressRequestBody.ProgressListener {
        override fun onProgress(progress: Int) {
            LogUtils.info("上传进度", progress.toString())
            listener?.onProgress(progress)
        }

    }

    /**
     * Implemented by callers of uploadFileWithProgress; onResult can receive null when the server
     * answers with code 500.
     */
    interface UploadListener {
        fun onProgress(progress: Int)

        fun onResult(result: FileResult?)

        fun onError()
    }
}
