/*
 * Builds the answer editor for an interactive homework: a text box plus a grid of uploaded images,
 * videos and recordings, all mirrored into the host HomeWorkActiveActivity. Each file is uploaded
 * first, and only a reply carrying an id becomes an entry in `files` and in the host's
 * answerFileList. Text edits write straight into the host's mAnswerText and set hasChange.
 * Recording is started by the host, and uploadAudio takes the finished audio file.
 */
package com.quavetec.student.phone.views.homework.active

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.FileResult
import com.quavetec.student.phone.entity.ImageBean
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.common.FilePreviewEntity
import com.quavetec.student.phone.entity.homework.TalkSubmitType
import com.quavetec.student.phone.manager.FileUploader
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.picker.ImagePicker
import com.quavetec.student.phone.util.FileHelper
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.views.base.BaseFragment
import com.quavetec.student.phone.views.homework.PreviewFileActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.fragment_active_answer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 互动作业作答（状态1）：文字、图片、视频、录音。每个文件上传后把 id 记入宿主的 answerFileList，
 * 文字记入 mAnswerText，保存由宿主的 saveOrUpdateDiscussionActivityAnswer 完成。
 */
class HomeWorkActiveOperateFragment : BaseFragment() {
    /**
     * Set in onAttach. The cast means any host other than HomeWorkActiveActivity throws
     * ClassCastException.
     */
    private var hostActivity: HomeWorkActiveActivity? = null
    /**
     * The grid's backing list, shared with the adapter and also passed whole to the preview
     * screen.
     */
    private val files = ArrayList<FilePreviewEntity>()
    private var adapter: LoadMoreAdapter<FilePreviewEntity>? = null
    /**
     * Created on first use and kept, so the same picker receives the gallery paths in
     * onActivityResult.
     */
    private var imagePicker: ImagePicker? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as HomeWorkActiveActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole life of the fragment: the delete arrives while the preview covers it.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_active_answer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The allowed answer types arrive under the "parcelable" key. Without them, the label's
        // text is set to null and shows nothing.
        val types = arguments?.getParcelableArrayList<TalkSubmitType>("parcelable")
        tv_answer_type.text = types?.joinToString("  ") { it.submitTypeName ?: "" }
        adapter = object : LoadMoreAdapter<FilePreviewEntity>(requireContext(), rv_answer_image, R.layout.task_work_item, files) {
            override fun convert(holder: ItemViewHolder, item: FilePreviewEntity?, position: Int) {
                val image = holder.findView<ImageView>(R.id.iv_task)
                // The play overlay appears on video tiles only.
                holder.setVisibleOrGone(R.id.iv_drawer, item?.fileType == "video")
                // Images load by their id and videos by a thumbnail built from the cover id. Any
                // other type, such as audio, shows a fixed voice background.
                when (item?.fileType) {
                    "image" -> ImageLoader.loadImage(item.fileId, image)
                    "video" -> ImageLoader.loadImage(AppConstants.serverUrl(THUMBNAIL_URL) + item.coverFileId, image)
                    else -> image.setImageResource(R.drawable.bg_voice)
                }
                image.setOnClickListener {
                    val bundle = Bundle()
                    // The preview receives the whole list plus the tapped index.
                    bundle.putSerializable("serializable", files)
                    bundle.putInt("position", position)
                    // Not codeTwo: the preview offers delete, answered by onFileDeleted.
                    bundle.putInt(AppConstants.typeKey, AppConstants.codeOne)
                    openActivity(PreviewFileActivity::class.java, bundle)
                }
            }
        }
        rv_answer_image.adapter = adapter
        // The answer saved before comes back with the homework; a save sends text and ids again.
        hostActivity?.mTalkEntity?.myAnswerList?.forEach {
            // Entries with a file id become files. The first text-only entry fills the box, and
            // later ones are skipped because the box is no longer empty.
            if (it.fileId != null) {
                addFile(it.fileId!!, it.mediaType ?: "", it.coverFileId ?: "", it.duration)
            } else if (it.submitText.isNotEmpty() && ed_answer.text.isEmpty()) {
                // The watcher is attached only after this loop, so restoring saved text does not
                // set hasChange.
                ed_answer.setText(it.submitText)
                hostActivity?.mAnswerText = it.submitText
            }
        }
        ed_answer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the box, replaces the host's text and marks the
                // answer as changed.
                hostActivity?.mAnswerText = s.toString()
                hostActivity?.hasChange = true
            }
        })
        tv_add_image.setOnClickListener { pickImages() }
        tv_add_video.setOnClickListener {
            // The recorder gets the file store root as uPath, and onActivityResult reads the
            // video's path back under the same key.
            openActivityForResult(VideoRecordActivity::class.java, Bundle().apply { putString("uPath", FileHelper.rootPath) }, VIDEO_REQUEST)
        }
        tv_add_audio.setOnClickListener { hostActivity?.showRecordBottom() }
        // Saving is the host's job. The false flag and the path tag are passed through unchanged.
        tv_save.setOnClickListener { hostActivity?.saveOrUpdateDiscussionActivityAnswer(false, "student_path_uncompletedtask") }
    }

    /**
     * Lets the host reach the top label in this fragment's layout.
     */
    fun getTopTextView(): TextView? = tv_top

    fun uploadAudio(file: File) {
        upload(file, "audio")
    }

    private fun pickImages() {
        if (imagePicker == null) {
            imagePicker = ImagePicker(this)
            imagePicker?.setCallback(object : ImagePicker.PickCallback {
                override fun onImagesPicked(images: ArrayList<ImageBean>) {
                    // Each picked image is uploaded separately. A failed upload only shows a
                    // toast, and the others still go through.
                    images.forEach { upload(File(it.localUrl!!), "image") }
                }

                override fun onUploadFinished() {}
            })
        }
        // Passes how many images the answer already has. For example, 3 images and 2 videos pass
        // 3.
        imagePicker?.pickImages(files.count { it.fileType == "image" })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and replies without data are ignored for both requests.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == AppConstants.choosePhotoCode) {
            // The gallery's chosen paths go back to the picker instance created in pickImages. If
            // it was never created, nothing happens.
            imagePicker?.setImagePaths(Matisse.obtainPathResult(data))
        } else if (requestCode == VIDEO_REQUEST) {
            // A photo taken in the camera screen comes back without a path and is not an answer.
            data.getStringExtra("uPath")?.let { upload(File(it), "video") }
        }
    }

    private fun upload(file: File, type: String) {
        // Upload callbacks switch to the UI thread before touching views or lists. If the fragment
        // has been detached by then, activity is null and the result is dropped.
        FileUploader.uploadFileWithProgress(file, AppConstants.serverUrl(UPLOAD_URL), "student_path_uncompletedtask",
            object : FileUploader.UploadListener {
                override fun onProgress(progress: Int) {}

                override fun onResult(result: FileResult?) {
                    activity?.runOnUiThread {
                        // A reply without an id counts as a failure, and the file is not added.
                        if (result?.id == null) {
                            ToastUtils.showToast(R.string.sync_upload_failed)
                        } else {
                            addFile(result.id!!, type, result.coverFileId ?: "", result.duration)
                            hostActivity?.hasChange = true
                        }
                    }
                }

                override fun onError() {
                    activity?.runOnUiThread { ToastUtils.showToast(R.string.sync_upload_failed) }
                }
            })
    }

    /**
     * Adds an uploaded file to the grid and its id to the answer. Images open by id, audio and video by URL.
     */
    private fun addFile(fileId: String, mediaType: String, coverFileId: String, duration: Int) {
        // The media type only needs to contain one of the words, checked in this order; for
        // example, "video/mp4" becomes video. A type matching none is dropped, so neither the grid
        // nor the host's list gets it.
        val type = listOf("image", "video", "audio").firstOrNull { mediaType.contains(it) } ?: return
        // For example, a video with id abc123 gets the media URL followed by abc123.
        val url = if (type == "image") fileId else AppConstants.serverUrl(MEDIA_URL) + fileId
        files.add(FilePreviewEntity(url, type, fileId, coverFileId, duration))
        // The grid and the host's id list grow together, in the same order.
        hostActivity?.answerFileList?.add(fileId)
        adapter?.notifyDataSetChanged()
    }

    /**
     * A file deleted in the preview (EventMessage.DELETE_FILE with its id) leaves the answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileDeleted(event: EventMessage<*>) {
        // This subscriber receives every EventMessage. Other event types, or a message that is not
        // a String, are ignored.
        val fileId = event.message as? String
        if (event.type != EventMessage.DELETE_FILE || fileId == null) return
        // The file is removed by id from both the grid and the host's answer, and the answer is
        // marked as changed.
        files.removeAll { it.fileId == fileId }
        hostActivity?.answerFileList?.remove(fileId)
        hostActivity?.hasChange = true
        adapter?.notifyDataSetChanged()
    }

    /**
     * No stay event is reported for this page.
     */
    override fun onEvent(eventType: String) {}

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Request code for the video recorder, matched in onActivityResult.
         */
        private const val VIDEO_REQUEST = 101
        private const val UPLOAD_URL = "http://school.example/api//media/api/v1/media/addMedia"
        private const val MEDIA_URL = "http://media.studyhub.example/api//media/api/v1/media/getMedia/"
        private const val THUMBNAIL_URL = "http://media.studyhub.example/api/media/api/v1/media/showThumbnail/"
    }
}
