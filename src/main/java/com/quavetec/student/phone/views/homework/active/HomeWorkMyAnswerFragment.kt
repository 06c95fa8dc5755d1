/*
 * Shows a student's submitted homework answer, read from the host HomeWorkActiveActivity: the
 * teacher's comment and star rating, the first non-empty answer text, and a three-column grid of
 * image, audio and video tiles. onAttach keeps the activity. onActivityCreated then runs
 * bindAnswerData, which fills previewFiles, before setupPictureList builds the adapter over that
 * same list. Tapping a tile sends the whole list and the tapped position to PreviewFileActivity.
 * On resume, and whenever the fragment becomes visible, its scroll view is handed to the
 * activity's slide.
 */
package com.quavetec.student.phone.views.homework.active

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager

import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.common.FilePreviewEntity
import com.quavetec.student.phone.entity.homework.TeacherComment
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.MediaDurationHelper
import com.quavetec.student.phone.util.RatingBarSizer
import com.quavetec.student.phone.util.TimeFormatter
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.homework.PreviewFileActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter

import kotlinx.android.synthetic.main.fragment_home_work_my_answer.*

class HomeWorkMyAnswerFragment : BaseMvvmFragment<TaskViewModel>() {
    private var adapter: LoadMoreAdapter<FilePreviewEntity>? = null
    // Shared by bindAnswerData, which appends to it, the grid adapter, which renders it, and the
    // tile click, which passes it whole to the preview screen; it is never cleared here.
    private val previewFiles = ArrayList<FilePreviewEntity>()
    // Holds each file id once, in first-seen order, while previewFiles keeps every entry including
    // repeats.
    private val fileIds = ArrayList<String>()
    private var homeWorkActivity: HomeWorkActiveActivity? = null

    // Only "click" events are reported; homework id and subject name come from the activity and
    // stay null if it is not attached.
    override fun onEvent(eventType: String) {
        if (eventType == "click") {
            eventInfo.path = "student_path_uncompletedtask"
            eventInfo.homework_id = homeWorkActivity?.homeworkId
            eventInfo.subject_name = homeWorkActivity?.mSubjectName
            StatisticsReporter.trackEvent(eventType, "student_click_completedtask_myanswer", eventInfo)
        }

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The rating bar only displays the teacher's score and takes no touch input.
        rat_drawer.setIsIndicator(true)
        rl_bar.visibility = View.GONE
        tv_my_ansewer.text = getString(R.string.my_answer)
        // Runs before setupPictureList so previewFiles already holds the answer files when the
        // adapter is created.
        bindAnswerData()
        setupPictureList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_work_my_answer, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment must be hosted by HomeWorkActiveActivity; any other host makes this cast
        // throw ClassCastException.
        homeWorkActivity = context as HomeWorkActiveActivity
    }

    // For example, adding two entries with id "a" leaves previewFiles with two items but fileIds
    // with one.
    private fun addFile(fileOpenUrl: String, fileType: String, fileId: String,
                        coverFileId: String, fileTime: Int) {
        previewFiles.add(FilePreviewEntity(fileOpenUrl, fileType,
                fileId, coverFileId, fileTime))
        if (!fileIds.contains(fileId)) {
            fileIds.add(fileId)
        }
    }

    // Null or empty text hides the view; the placeholder is set anyway but stays unseen.
    private fun showAnswerText(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            tv_answer_context.text = text
            tv_answer_context.visibility = View.VISIBLE
        } else {
            tv_answer_context.text = getString(R.string.no_answer)
            tv_answer_context.visibility = View.GONE

        }
    }

    private fun setupPictureList() {
        rlv_pic.layoutManager = GridLayoutManager(context, 3)
        // Requires the fragment to be attached, since context is force-unwrapped.
        adapter = object : LoadMoreAdapter<FilePreviewEntity>(context!!, rlv_pic, R.layout.task_work_item,
                previewFiles) {
            override fun convert(holder: ItemViewHolder, entity: FilePreviewEntity?, position: Int) {
                val imageView = holder.findView(R.id.iv_task) as ImageView
                val ivDrawer = holder.findView(R.id.iv_drawer) as ImageView
                val ivDot = holder.findView(R.id.iv_dot) as ImageView
                val tvTime = holder.findView(R.id.tv_time) as TextView
                val progressbar = holder.findView(R.id.progressbar) as ProgressBar
                // Holders are recycled, so every overlay is hidden first and each file type then
                // turns on only what it needs.
                holder.setVisibleOrGone(R.id.apm_rl_picture, false)
                ivDot.visibility = View.GONE
                ivDrawer.visibility = View.GONE
                tvTime.visibility = View.GONE
                progressbar.visibility = View.GONE
                // A null entity or an unknown type leaves the tile with all overlays hidden and
                // its image as it was.
                when (entity?.fileType) {
                    "image" -> ImageLoader.loadImage(entity.fileId, imageView)
                    "audio" -> {
                        tvTime.visibility = View.VISIBLE
                        imageView.setImageResource(R.drawable.bg_voice)
                        // A stored duration above zero is formatted directly; zero or less makes
                        // MediaDurationHelper read it from the media URL into tvTime.
                        if (entity.fileTime > 0) {
                            tvTime.text = TimeFormatter.formatTimeColon(entity.fileTime)
                        } else {
                            MediaDurationHelper.loadDuration(entity.fileOpenUrl, tvTime)
                        }
                    }
                    "video" -> {
                        // The video thumbnail is fetched by appending coverFileId to the server
                        // thumbnail path, and the play overlay is shown.
                        ImageLoader.loadImage(AppConstants.serverUrl("http://media.studyhub.example/api/media/api/v1/media/showThumbnail/") + entity.coverFileId, imageView)
                        ivDrawer.visibility = View.VISIBLE
                        tvTime.visibility = View.VISIBLE
                        if (entity.fileTime > 0) {
                            tvTime.text = TimeFormatter.formatTimeColon(entity.fileTime)
                        } else {
                            MediaDurationHelper.loadDuration(entity.fileOpenUrl, tvTime)
                        }
                    }
                }
                // The full list plus position lets the preview screen open at the tapped file.
                imageView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("serializable", previewFiles)
                    bundle.putInt("position", position)
                    bundle.putInt(AppConstants.typeKey, AppConstants.codeTwo)
                    openActivity(PreviewFileActivity::class.java, bundle)
                }
            }
        }
        rlv_pic.adapter = adapter
    }


    /**
     * student data binding
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun bindAnswerData() {
        // Three outcomes: no comment object, an object with neither text nor stars, or one with
        // text and/or stars; the first two both show the default heading and hide the rating bar.
        val teacherComment: TeacherComment? = homeWorkActivity?.mTalkEntity?.teacherComment
        if (teacherComment != null) {
            if (!TextUtils.isEmpty(teacherComment.teacherComment) || teacherComment.teacherStarLevel != null) {
                if (!TextUtils.isEmpty(teacherComment.teacherComment)) {
                    tv_appraise_context_drawer.text = (teacherComment.teacherComment ?: "")
                } else {
                    tv_appraise_context_drawer.text = getString(R.string.submit_answer_teacher_comment)
                }
                if (teacherComment.teacherStarLevel != null) {
                    // Star count is the score rounded up, so 3.5 gives four stars with three and a
                    // half filled, and the bar is resized to fit that count.
                    val starLevel = Math.ceil(teacherComment.teacherStarLevel!!).toInt()
                    rat_drawer.setNumStars(starLevel)
                    RatingBarSizer.setRatingBarWidth(rat_drawer, starLevel, activity!!)
                    rat_drawer.setRating(teacherComment.teacherStarLevel!!.toFloat())

                } else {
                    // Comment text without a score keeps the bar visible with zero rating.
                    rat_drawer.setRating(0f)
                }

            } else {
                tv_appraise_context_drawer.text = getString(R.string.teacher_comment)
                rat_drawer.visibility = View.GONE
            }
        } else {
            tv_appraise_context_drawer.text = getString(R.string.teacher_comment)
            rat_drawer.visibility = View.GONE
        }


        //student myAnswer
        val myAnswerList = homeWorkActivity?.mTalkEntity?.myAnswerList
        // The first loop shows the first non-empty submitText and stops; entries before it hide
        // the text view, an all-empty list leaves it hidden, and an empty list leaves it
        // untouched.
        if (myAnswerList != null) {
            for (i in myAnswerList.indices) {
                if (!TextUtils.isEmpty(myAnswerList[i].submitText)) {
                    showAnswerText(myAnswerList[i].submitText)
                    break
                } else {
                    tv_answer_context.visibility = View.GONE
                }
            }
            // Each answer is sorted by substring of mediaType, checked as image, then video, then
            // audio; other types are skipped. mediaType and fileId must be non-null, and
            // coverFileId too for video, or the force-unwraps throw.
            for (i in myAnswerList.indices) {
                when {
                    // An image uses its fileId both as the open value and as the id, with no cover
                    // and zero duration.
                    myAnswerList[i].mediaType!!.contains("image") -> addFile(myAnswerList[i].fileId!!, "image", myAnswerList[i].fileId!!, "", 0)
                    myAnswerList[i].mediaType!!.contains("video") -> addFile(AppConstants.serverUrl("http://media.studyhub.example/api//media/api/v1/media/getMedia/") + myAnswerList[i].fileId!!, "video", myAnswerList[i].fileId!!, myAnswerList[i].coverFileId!!, myAnswerList[i].duration)
                    myAnswerList[i].mediaType!!.contains("audio") -> addFile(AppConstants.serverUrl("http://media.studyhub.example/api//media/api/v1/media/getMedia/") + myAnswerList[i].fileId!!, "audio", myAnswerList[i].fileId!!, "", myAnswerList[i].duration)
                }
            }
        }
    }

    // The scroll view is registered here and in setUserVisibleHint because either can happen first
    // when the fragment is shown; a missing activity or slide skips it.
    override fun onResume() {
        super.onResume()
        if (homeWorkActivity != null) {
            if (homeWorkActivity!!.slide != null) homeWorkActivity!!.slide!!.setScrollableView(scroll_view)
        }
    }

    // Only the change to visible re-registers the scroll view; becoming hidden does nothing.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (homeWorkActivity != null) {
                if (homeWorkActivity!!.slide != null) homeWorkActivity!!.slide!!.setScrollableView(scroll_view)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
