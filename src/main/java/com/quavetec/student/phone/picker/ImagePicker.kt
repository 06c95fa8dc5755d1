/*
 * Lets the user pick images with Matisse, keeps the chosen files as ImageBean entries, and uploads
 * them one by one through FileUploader. pickImages and pickSingleImage open the picker from the
 * fragment if one was given, otherwise from the activity. setImagePaths and setSingleImage take
 * the chosen paths, fill images and report them through PickCallback.onImagesPicked. uploadNext
 * then walks images by position, and the Handler built in init moves position forward on each
 * success. When uploadNext runs past the end it calls onUploadFinished. While no callback has been
 * set, both callbacks are skipped.
 */
package com.quavetec.student.phone.picker

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.iceteck.silicompressorr.SiliCompressor
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.ImageBean
import com.quavetec.student.phone.entity.UploadEntity
import com.quavetec.student.phone.manager.FileUploader
import com.quavetec.student.phone.util.FileHelper
import com.quavetec.student.phone.util.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File

class ImagePicker(
    val activity: Activity,
    private val maxCount: Int = 5
) {
    /**
     * This list is handed to onImagesPicked by reference, and both setters clear and refill this
     * same instance, so a caller holding it sees later changes.
     */
    val images: ArrayList<ImageBean> = arrayListOf()
    /**
     * Index of the image being uploaded; only setImagePaths resets it to 0, and only a nextWhat
     * message moves it forward.
     */
    private var position: Int = 0
    private val uploadEntity: UploadEntity = UploadEntity()
    private var callback: PickCallback? = null
    private var handler: Handler
    private var fragment: Fragment? = null

    /**
     * fragment.activity!! throws NullPointerException if the fragment is not attached to an
     * activity. Keeping the fragment makes the picker start from it rather than from the activity.
     */
    constructor(fragment: Fragment, maxCount: Int = 5) :
            this(fragment.activity!!, maxCount) {
        this.fragment = fragment
    }

    init {
        // Handler() binds to the Looper of the thread that builds the picker, so it must be built
        // on a thread with a Looper, and every message below is handled there.
        handler = object : Handler() {
            override fun handleMessage(message: Message) {
                super.handleMessage(message)
                // Once the activity is finishing, every message is dropped, so the upload chain
                // stops and onUploadFinished is not called.
                if (activity.isFinishing) return
                when (message.what) {
                    nextWhat -> {
                        position++
                        uploadNext()
                    }
                    failWhat -> ToastUtils.showToastMessage("图片上传失败")
                    successWhat -> {
                        // A message whose obj is null is ignored without advancing, and a
                        // non-String obj throws ClassCastException at the cast.
                        message.obj?.let {
                            val url = it as String
                            images[position].uploadUrl = url
                            // Clears every pending message before queueing nextWhat, so only one
                            // advance is pending. Trace with three images where the second already
                            // has an uploadUrl: image 0 uploads, its url is stored and position
                            // becomes 1. uploadNext reposts the stored url as a success, and
                            // position becomes 2. After image 2 succeeds, position is 3, which
                            // equals size, and onUploadFinished fires.
                            removeCallbacksAndMessages(null)
                            sendEmptyMessage(nextWhat)
                        }
                    }
                    doneWhat -> {

                    }
                }
            }
        }
    }

    fun setCallback(callback: PickCallback) {
        this.callback = callback
    }

    /**
     * Linear scan using exact string equality against each localUrl; returns false when images is
     * empty.
     */
    private fun containsLocalUrl(url: String): Boolean {
        images.let {
            for (image in it) {
                if (url == image.localUrl) return true
            }
        }
        return false
    }

    // Uploads the images one at a time; an image that already has an upload url is reported as uploaded right away.
    fun uploadNext() {
        // After the last image, position equals images.size, and the callback's onUploadFinished is
        // invoked.
        if (position < images.size) {
            val imageBean = images[position]
            // Reusing the success message sends a skipped image through the same handler step as a
            // finished upload, so position is only ever advanced in one place.
            if(!TextUtils.isEmpty(imageBean.uploadUrl)){
                handler.run {
                    val message = Message.obtain()
                    message.obj = imageBean.uploadUrl
                    message.what = successWhat
                    handler.sendMessage(message)
                }
                return
            }
            val localUrl = images[position].localUrl
            val file = File(localUrl)
            if (file.exists()) {
                // FileUploader is given this handler; moving on to the next image depends on a
                // successWhat message arriving on it with the url as obj.
                FileUploader.uploadFile(handler, file, AppConstants.serverUrl("http://school.example/api//media/api/v1/media/addMedia"))
            } else {
                ToastUtils.showToastMessage("图片路径不存在")
            }
        } else {
            callback?.onUploadFinished()
        }
    }

    /**
     * size is the number of images already held, and the picker allows maxCount - size more; for
     * example, maxCount 5 and size 2 allow 3. The two branches differ only in whether Matisse
     * starts from the fragment or the activity, and that decides where the result for
     * choosePhotoCode arrives.
     */
    fun pickImages(size: Int) {
        val fragment = this.fragment
        if (fragment != null) {
            Matisse.from(fragment).choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .captureStrategy(CaptureStrategy(true, "com.quavetec.student.phone.provider"))
                .maxSelectable(maxCount - size)
                .imageEngine(GlideEngine())
                .forResult(AppConstants.choosePhotoCode)
        } else {
            Matisse.from(activity).choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .captureStrategy(CaptureStrategy(true, "com.quavetec.student.phone.provider"))
                .maxSelectable(maxCount - size)
                .imageEngine(GlideEngine())
                .forResult(AppConstants.choosePhotoCode)
        }
    }

    fun pickSingleImage() {
        val fragment = this.fragment
        if (fragment != null) {
            Matisse.from(fragment).choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(false)
                .capture(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .captureStrategy(CaptureStrategy(true, "com.quavetec.student.phone.provider"))
                .maxSelectable(1)
                .imageEngine(GlideEngine())
                .forResult(AppConstants.choosePhotoCode)
        } else {
            Matisse.from(activity).choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(false)
                .capture(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .captureStrategy(CaptureStrategy(true, "com.quavetec.student.phone.provider"))
                .maxSelectable(1)
                .imageEngine(GlideEngine())
                .forResult(AppConstants.choosePhotoCode)
        }
    }

    /**
     * Replaces the list and resets position; null input reports an empty list. A path is kept only
     * if it is non-empty, exists on disk and matches no localUrl already added. The stored
     * localUrl is SiliCompressor's compressed copy in FileHelper.compressDir.
     */
    fun setImagePaths(paths: List<String>?) {
        position = 0
        images.clear()
        if (paths == null) {
            callback?.onImagesPicked(images)
            return
        }
        paths.forEach {
            if (!TextUtils.isEmpty(it) && File(it).exists()
                && !containsLocalUrl(it)
            ) {
                val imageBean = ImageBean()
                imageBean.fileType = 1
                imageBean.localUrl = SiliCompressor.with(activity).compress(it, FileHelper.compressDir)
                images.add(imageBean)
            }
        }
        callback?.onImagesPicked(images)
    }

    /**
     * Unlike setImagePaths, this uses only the first path, with no existence check or compression,
     * and leaves position as it is. Null or empty input changes nothing and fires no callback.
     */
    fun setSingleImage(paths: List<String>?) {
        if (paths != null && paths.isNotEmpty()) {
            val path = paths[0]
            val imageBean = ImageBean()
            imageBean.fileType = 1
            imageBean.localUrl = path
            images.clear()
            images.add(imageBean)
            callback?.onImagesPicked(images)
        }
    }

    interface PickCallback {
        fun onImagesPicked(images: ArrayList<ImageBean>)
        fun onUploadFinished()
    }

    /**
     * Message codes that the upload handler switches on; the private vars are exposed read-only
     * through the getters below.
     */
    companion object {
        private var MSG_NEXT = 1     // 正在上传下一张
        private var MSG_FAILED = 2   // 上传失败
        private var MSG_SUCCESS = 3  // 上传成功
        private var MSG_DONE = 4
        val successWhat: Int
            get() = MSG_SUCCESS

        val failWhat: Int
            get() = MSG_FAILED
        val nextWhat: Int
            get() = MSG_NEXT

        val doneWhat: Int
            get() = MSG_DONE
    }

}
