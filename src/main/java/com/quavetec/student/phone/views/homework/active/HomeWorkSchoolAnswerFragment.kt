/*
 * Shows one classmate's submitted homework answer inside the homework activity: the teacher's
 * comment and star rating, the first non-empty answer text, and a three-column grid of image,
 * video and audio attachments. onActivityCreated reads a DiscussBean from the arguments. It calls
 * bindAnswers, which fills previewFiles, and only then calls setupPictureList, which hands that
 * same list to the grid adapter, so the adapter is built over entries already added. Tapping an
 * attachment opens PreviewFileActivity with the whole list and the tapped position. The back label
 * asks the parent fragment to show its answer list, and the host's slide widget is pointed at this
 * fragment's scroll view on creation and on every resume.
 */
package com.quavetec.student.phone.views.homework.active

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.common.FilePreviewEntity
import com.quavetec.student.phone.entity.homework.DiscussBean
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.MediaDurationHelper
import com.quavetec.student.phone.util.RatingBarSizer
import com.quavetec.student.phone.util.TimeFormatter
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.homework.PreviewFileActivity
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import per.wsj.library.AndRatingBar

/**
 * Must be attached to a HomeWorkActiveActivity and nested in a HomeWorkSchoolMateFragment, because
 * onAttach and notifyParentMate cast to those types without a check and throw ClassCastException
 * otherwise.
 */
class HomeWorkSchoolAnswerFragment : BaseMvvmFragment<TaskViewModel>() {

    /**
     * Set in onAttach and used for the subject name, the homework id and the slide widget; code
     * that reads it still checks for null.
     */
    private var homeWorkActivity: HomeWorkActiveActivity? = null
    private var picAdapter: LoadMoreAdapter<FilePreviewEntity>? = null
    // only the first audio answer is listed
    private var audioAdded = false
    /**
     * Backing list for the grid adapter and the list sent to the preview screen, so grid positions
     * and preview positions match. It holds entries in answer order: every image and video, and at
     * most one audio.
     */
    private val previewFiles = ArrayList<FilePreviewEntity>()
    /**
     * Holds each distinct file id once; addFileEntry skips ids already present, even though
     * previewFiles still gets a new entry each time.
     */
    private val fileIds = ArrayList<String>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeWorkActivity = context as HomeWorkActiveActivity
    }

    /**
     * Only "click" events are reported, and any other event type is ignored. The subject and
     * homework id come from the host and are null if no host is attached.
     */
    override fun onEvent(eventType: String) {
        if (eventType == "click") {
            eventInfo.subject_name = homeWorkActivity?.mSubjectName
            eventInfo.homework_id = homeWorkActivity?.homeworkId
            eventInfo.path = "student_path_uncompletedtask"
            StatisticsReporter
                .trackEvent(eventType, "student_click_completedtask_returnclassmateanswerlist", eventInfo)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_school_task_answer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lets the host's slide widget know which view scrolls, so sliding and inner scrolling can
        // be told apart.
        if (homeWorkActivity != null) {
            val slide = homeWorkActivity!!.slide
            slide?.setScrollableView(requireView().findViewById(R.id.scroll))
        }
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener { notifyParentMate() }
        val bundle = arguments
        val discussBean =
            bundle?.getParcelable<DiscussBean>(AppConstants.nameKey)
        // Without a DiscussBean in the arguments, neither the answer nor the grid is bound, and
        // rlv_pic gets no adapter.
        if (discussBean != null) {
            bindAnswers(discussBean)
            setupPictureList()
        }
    }

    private fun bindAnswers(discussBean: DiscussBean) {
        // A rebuilt view lists the answer's files afresh.
        previewFiles.clear()
        audioAdded = false
        bindDrawer(discussBean)
        val talkUploadBeans = discussBean.myAnswerList
        if (talkUploadBeans != null) {
            // Stops at the first non-empty submitText. For texts ["", "hi"], the first pass hides
            // the view and the second shows "hi". If every text is empty, the view stays hidden.
            // With an empty list the loop does not run, and the view keeps its layout default.
            for (i in talkUploadBeans.indices) {
                if (!TextUtils.isEmpty(talkUploadBeans[i].submitText)) {
                    showAnswerText(talkUploadBeans[i].submitText)
                    break
                } else {
                    requireView().findViewById<View>(R.id.tv_answer_context).visibility = View.GONE
                }
            }
            // Sorts by substring of mediaType, checked as image, then video, then audio, so
            // "video/mp4" counts as video. A type that matches none is skipped. A null mediaType,
            // fileId or coverFileId (for videos) throws at the `!!`.
            for (i in talkUploadBeans.indices) {
                if (talkUploadBeans[i].mediaType!!.contains("image")) {
                    // An image's open URL is the bare fileId. It has no cover and a time of 0, so
                    // the grid loads it by fileId.
                    addFileEntry(
                        talkUploadBeans[i].fileId!!,
                        "image",
                        talkUploadBeans[i].fileId!!,
                        "",
                        0
                    )
                } else if (talkUploadBeans[i].mediaType!!.contains("video")) {
                    // Video and audio open URLs are the server media address plus the fileId. The
                    // stored duration is later shown in the grid, or fetched from this URL when it
                    // is not positive.
                    addFileEntry(
                        AppConstants.serverUrl("http://school.example/api//media/api/v1/media/getMedia/") + talkUploadBeans[i].fileId!!,
                        "video",
                        talkUploadBeans[i].fileId!!,
                        talkUploadBeans[i].coverFileId!!,
                        talkUploadBeans[i].duration
                    )
                } else if (talkUploadBeans[i].mediaType!!.contains("audio")) {
                    // The flag is reset at the top of bindAnswers.
                    if (!audioAdded) {
                        audioAdded = true
                        addFileEntry(
                            AppConstants.serverUrl("http://school.example/api//media/api/v1/media/getMedia/") + talkUploadBeans[i].fileId!!,
                            "audio",
                            talkUploadBeans[i].fileId!!,
                            "",
                            talkUploadBeans[i].duration
                        )
                    }
                }
            }
        }
    }

    private fun bindDrawer(discussBean: DiscussBean?) {
        if (discussBean == null) {
            return
        }
        val tvName = requireView().findViewById<TextView?>(R.id.tv_name_drawer)
        tvName?.text = getString(R.string.appraise_teacher_name, discussBean.studentName.toString())
        val ratingBar = requireView().findViewById<AndRatingBar?>(R.id.rat_drawer)
        ratingBar?.setIsIndicator(true)
        // `&&` binds tighter than `||`, so this reads: no comment object, or an empty text
        // together with a null star level. Text "" with stars null shows the no-appraisal text and
        // hides the bar. Text "" with stars 3 falls to the else branch.
        if (discussBean.teacherComment == null || TextUtils.isEmpty(discussBean.teacherComment?.teacherComment) && discussBean.teacherComment?.teacherStarLevel == null) {
            requireView().findViewById<TextView>(R.id.tv_appraise_context_drawer).text = getString(R.string.appraise_teacher_no)
            requireView().findViewById<AndRatingBar>(R.id.rat_drawer).visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(discussBean.teacherComment?.teacherComment)) {
                requireView().findViewById<TextView>(R.id.tv_appraise_context_drawer).text = discussBean.teacherComment?.teacherComment
            } else {
                requireView().findViewById<TextView>(R.id.tv_appraise_context_drawer).text = getString(R.string.appraise_teacher)
            }
            if (discussBean.teacherComment!!.teacherStarLevel != null) {
                requireView().findViewById<AndRatingBar>(R.id.rat_drawer).visibility = View.VISIBLE
                // Rounds the star count up. A level of 3.5 draws 4 stars, and the rating set below
                // fills three and a half of them.
                val starCount = Math.ceil(discussBean.teacherComment!!.teacherStarLevel!!.toDouble()).toInt()
                requireView().findViewById<AndRatingBar>(R.id.rat_drawer).setNumStars(starCount)
                // Sizes the bar for exactly starCount stars, so no empty trailing stars appear.
                RatingBarSizer.setRatingBarWidth(
                    requireView().findViewById<AndRatingBar>(R.id.rat_drawer),
                    starCount,
                    activity!!
                )
                // `ratingBar` must exist in the layout here. The `!!` throws if `R.id.rat_drawer` is
                // missing.
                ratingBar!!.rating = discussBean.teacherComment!!.teacherStarLevel!!.toFloat()
            } else {
                // When there is comment text but no star level, the rating is zeroed, and the
                // bar's visibility is left as it was.
                ratingBar!!.rating = 0f
            }
        }
        val avatar = discussBean.studentAvatarFileId
        val ivHead = requireView().findViewById<ImageView>(R.id.iv_head_drawer)
        // Falls back to the default head shape while the avatar loads or if it cannot load.
        ImageLoader.loadCenterCropCached(avatar, ivHead, R.drawable.shape_default_head)
    }

    private fun addFileEntry(
        fileOpenUrl: String,
        fileType: String,
        fileId: String,
        coverFileId: String,
        fileTime: Int
    ) {
        previewFiles.add(
            FilePreviewEntity(
                fileOpenUrl,
                fileType,
                fileId,
                coverFileId,
                fileTime
            )
        )
        if (!fileIds.contains(fileId)) {
            fileIds.add(fileId)
        }
    }

    /**
     * bindAnswers calls this only with non-empty text, so the else branch is not reached from
     * there.
     */
    private fun showAnswerText(submitText: String?) {
        if (!TextUtils.isEmpty(submitText)) {
            requireView().findViewById<TextView>(R.id.tv_answer_context).text = submitText
            requireView().findViewById<View>(R.id.tv_answer_context).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_answer_context).text = getString(R.string.no_answer_text)
            requireView().findViewById<View>(R.id.tv_answer_context).visibility = View.GONE
        }
    }

    private fun notifyParentMate() {
        (parentFragment as HomeWorkSchoolMateFragment).showAnswerFragment()
    }

    private fun setupPictureList() {

        // Three columns, so the attachments wrap in rows of three.
        requireView().findViewById<RecyclerView>(R.id.rlv_pic).layoutManager =
            GridLayoutManager(context, 3)
        picAdapter = object : LoadMoreAdapter<FilePreviewEntity>(
            context!!,
            requireView().findViewById<RecyclerView>(R.id.rlv_pic),
            R.layout.item_school_task_photo,
            previewFiles
        ) {
            // Rows are reused, so every overlay is hidden first and then shown by type. An entry
            // with an unknown or null type keeps all overlays hidden, and its image is not
            // reloaded.
            override fun convert(holder: ItemViewHolder, entity: FilePreviewEntity?, position: Int) {
                val image = holder.findView<ImageView>(R.id.iv_photo)
                val play = holder.findView<ImageView>(R.id.iv_play)
                val voice = holder.findView<ImageView>(R.id.iv_audio)
                val tvEndTime = holder.findView<TextView>(R.id.tv_time)
                val loading = holder.findView<ProgressBar>(R.id.pb_loading)
                holder.setVisibleOrGone(R.id.tv_describe, false)
                voice.visibility = View.GONE
                play.visibility = View.GONE
                tvEndTime.visibility = View.GONE
                loading.visibility = View.GONE
                if (entity?.fileType != null) {
                    when (entity.fileType) {
                        "image" -> ImageLoader.loadImage(entity.fileId, image)
                        "audio" -> {
                            tvEndTime.visibility = View.VISIBLE
                            image.setImageResource(R.drawable.icon_play)
                            if (entity.fileTime > 0) {
                                tvEndTime.text = TimeFormatter.formatTimeColon(entity.fileTime)
                            } else {
                                MediaDurationHelper.loadDuration(entity.fileOpenUrl, tvEndTime)
                            }
                        }
                        "video" -> {
                            // A video's thumbnail comes from its coverFileId, with a play overlay
                            // and a duration label on top.
                            ImageLoader.loadImage(
                                AppConstants.serverUrl("http://school.example/api/media/api/v1/media/showThumbnail/") + entity.coverFileId,
                                image
                            )
                            play.visibility = View.VISIBLE
                            tvEndTime.visibility = View.VISIBLE
                            if (entity.fileTime > 0) {
                                tvEndTime.text = TimeFormatter.formatTimeColon(entity.fileTime)
                            } else {
                                MediaDurationHelper.loadDuration(entity.fileOpenUrl, tvEndTime)
                            }
                        }
                    }
                }
                // Each tap sends the full list and this row's position, so the preview screen can
                // page through every attachment. typeKey carries codeTwo for the preview screen to
                // read.
                image.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("serializable", previewFiles)
                    bundle.putInt("position", position)
                    bundle.putInt(
                        AppConstants.typeKey,
                        AppConstants.codeTwo
                    )
                    openActivity(
                        PreviewFileActivity::class.java, bundle
                    )
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_pic).adapter = picAdapter
    }

    /**
     * Repeats the onActivityCreated step, so the slide widget targets this scroll view again each
     * time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (homeWorkActivity != null) {
            val slide = homeWorkActivity!!.slide
            slide?.setScrollableView(requireView().findViewById(R.id.scroll))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
