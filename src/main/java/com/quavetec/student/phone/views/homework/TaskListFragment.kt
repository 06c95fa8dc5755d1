/*
 * Shows a homework task's resources as a list inside a drawer hosted by a BaseTaskActivity, and
 * sends row taps, close taps and commit taps back to that activity. onAttach reads the launch
 * arguments and keeps the host activity. onActivityCreated then builds the adapter and buttons
 * from those values, so the arguments are already in place when rows and buttons are first set up.
 * The host pushes new data through updateResources and turns the commit button on or off with
 * setCommitEnabled. Each row's look comes from the item's finish status, its resourceType code,
 * its correcting state and the fragment's taskState.
 */
package com.quavetec.student.phone.views.homework

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.homework.HomeworkResource
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.DrawableHelper
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.base.BaseTaskActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter

class TaskListFragment : BaseMvvmFragment<TaskViewModel>() {
    /**
     * Backing list for the adapter, which row binding also reads to find the last position;
     * updateResources empties and refills this same object instead of assigning a new one.
     */
    private var resources: MutableList<HomeworkResource> = ArrayList()
    /**
     * Set in onAttach by casting the context, so the fragment assumes its host is a
     * BaseTaskActivity; row taps and button taps are handed to it.
     */
    private var taskActivity: BaseTaskActivity<*>? = null
    private var adapter: LoadMoreAdapter<HomeworkResource>? = null
    /**
     * Comes from the "state" argument and defaults to 0. A value of 1 shows the commit button and
     * hides the answer-state area on rows with resourceType 8 or 9.
     */
    private var taskState = 0
    /**
     * Together with resourceType, this picks the one row that gets the marker background in
     * convert. A row is marked only when both its id and its resourceType match.
     */
    private var resourceId: String? = null
    private var resourceType: String? = "0"

    /**
     * Both setup calls use requireView, so they must run after onCreateView; they also read
     * taskState, which onAttach has already set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupAdapter()
        setupButtons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_list, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here, before the view exists. If a bundle is present but lacks
        // "resourceType", Bundle.getString returns null and replaces the "0" default.
        taskActivity = context as BaseTaskActivity<*>?
        val bundle = arguments
        if (bundle != null) {
            taskState = bundle.getInt("state", 0)
            resourceId = bundle.getString("resource_id")
            resourceType = bundle.getString("resourceType")
        }
    }

    override fun onEvent(eventCode: String) {}
    private fun setupAdapter() {
        val context = context!!
        // The row layout's views are looked up on every bind, and every visibility is set both
        // ways, because the holder may still show the last item it displayed.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_work)
        adapter = object : LoadMoreAdapter<HomeworkResource>(
            context, recyclerView, R.layout.item_task_list2, resources
        ) {
            override fun convert(holder: ItemViewHolder, item: HomeworkResource?, position: Int) {
                val typeImg = holder.findView(R.id.typeImg) as ImageView
                val typeLl = holder.findView(R.id.typeLl) as RelativeLayout
                val tv_resource_type_paper = holder.findView(R.id.tv_resource_type_paper) as TextView
                val tv_resource_name = holder.findView(R.id.tv_resource_name) as TextView
                val view1 = holder.findView(R.id.view1) as TextView
                val typeDiv = holder.findView(R.id.typeDiv) as TextView
                val typeStatus = holder.findView(R.id.typeStatus) as TextView
                val ivItemIsBackground = holder.findView(R.id.iv_item_is_background) as ImageView
                // Edge pieces depend on the row's place in the list. With three resources, row 0
                // hides view1, row 2 removes typeDiv, and row 1 shows both.
                if (position == 0) {
                    view1.visibility = View.INVISIBLE
                } else {
                    view1.visibility = View.VISIBLE
                }
                if (position == resources.size - 1) {
                    typeDiv.visibility = View.GONE
                } else {
                    typeDiv.visibility = View.VISIBLE
                }
                // Marks the resource the fragment was opened with, as named by resource_id and
                // resourceType in the arguments.
                if (resourceId == item?.id && resourceType == item?.resourceType) {
                    ivItemIsBackground.visibility = View.VISIBLE
                } else {
                    ivItemIsBackground.visibility = View.GONE
                }
                tv_resource_name.text = item?.resourceName
                // A resourceFinishStatus of 1 counts as finished and gets the finished backgrounds
                // and gray_5 text. Any other value, or null, gets the unfinished look and black
                // text.
                if (item?.resourceFinishStatus?.toInt() == 1) {
                    typeStatus.background = DrawableHelper.getDrawable(R.drawable.bg_task_status_finished)
                    typeLl.background = DrawableHelper.getDrawable(R.drawable.bg_task_item_finished)
                    tv_resource_name.setTextColor(ContextCompat.getColor(this@TaskListFragment.context!!, R.color.gray_5))
                } else {
                    typeStatus.background = DrawableHelper.getDrawable(R.drawable.bg_task_status_unfinished)
                    typeLl.background = DrawableHelper.getDrawable(R.drawable.bg_task_item_unfinished)
                    tv_resource_name.setTextColor(ContextCompat.getColor(this@TaskListFragment.context!!, R.color.black))
                }
                typeLl.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View) {
                        StatisticsReporter.onEvent(this@TaskListFragment.context!!, "task_slider_item")
                        // The event name depends on the host's testFinishState. If it equals
                        // AppConstants.codeOne, the uncompleted-list name is sent; otherwise the
                        // completed-list name is sent. The resource is opened after both reports.
                        StatisticsReporter.trackEvent(
                            "click",
                            if (taskActivity?.testFinishState == AppConstants.codeOne) "student_click_uncompletedtasklist_task" else "student_click_completedtasklist_task",
                            taskActivity?.mEventInfoBean
                        )
                        taskActivity?.dealResourceTypeOpen(item!!)
                    }
                })
                tv_resource_type_paper.text = item?.resourceTypeName
                // Holders are recycled: the answer state and its star show only where the branches
                // below set them.
                holder.setVisibleOrGone(R.id.rl_answer_state, false)
                holder.setVisibleOrGone(R.id.iv_task_state, false)
                // Picks the type icon from the resourceType code. Each listed code has a pair of
                // icons, and the variant ending in 2 is used when finished. For codes not listed,
                // typeImg keeps whatever image the recycled holder last had.
                when (item?.resourceType?.toInt()) {
                    2 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_video2) else typeImg.setImageResource(R.drawable.icon_video1)
                    3 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_link2) else typeImg.setImageResource(R.drawable.icon_link1)
                    4 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_word2) else typeImg.setImageResource(R.drawable.icon_word1)
                    5 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_ppt2) else typeImg.setImageResource(R.drawable.icon_ppt1)
                    8 -> {
                        if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                            R.drawable.icon_excel2
                        ) else typeImg.setImageResource(R.drawable.icon_excel1)
                        // Only codes 8 and 9 use the answer-state area, and only while taskState
                        // is not 1.
                        if (taskState != 1) {
                            holder.setVisibleOrGone(R.id.rl_answer_state, true)
                            // Once corrected, show the teacher's star level if there is one
                            if (item?.correctingState == "批改完成") {
                                if(item?.teacherStarLevel != null){
                                    holder.setTextColor(R.id.tv_task_state, Color.parseColor("#34373F"))
                                    (holder.findView(R.id.tv_task_state) as TextView).visibility = View.VISIBLE
                                    (holder.findView(R.id.iv_task_state) as ImageView).visibility = View.VISIBLE
                                    // Star levels that are whole numbers drop the decimal part.
                                    // For example, 3.0 prints as "3", while 3.5 contains no ".0"
                                    // and prints as "3.5".
                                    if(item?.teacherStarLevel.toString().contains(".0")){
                                        (holder.findView(R.id.tv_task_state) as TextView).text = item?.teacherStarLevel!!.toInt().toString()
                                    }else{
                                        (holder.findView(R.id.tv_task_state) as TextView).text = item?.teacherStarLevel.toString()
                                    }
                                }else{
                                    // The item is corrected but has no star level, so the
                                    // corrected label is shown in place of a number.
                                    holder.setTextColor(R.id.tv_task_state, Color.parseColor("#13BB74"))
                                    (holder.findView(R.id.tv_task_state) as TextView).visibility = View.VISIBLE
                                    holder.setText(R.id.tv_task_state, getString(R.string.list_flag_task_corrected))
                                }
                            } else {
                                // The item is not yet corrected, so its raw correctingState text
                                // is shown as the label.
                                holder.setTextColor(R.id.tv_task_state, Color.parseColor("#13BB74"))
                                holder.setText(R.id.tv_task_state, item?.correctingState)
                            }
                        } else {
                            holder.setVisibleOrGone(R.id.rl_answer_state, false)
                        }
                    }
                    9 -> {
                        if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                            R.drawable.icon_audio2) else typeImg.setImageResource(R.drawable.icon_audio1)
                        if (taskState != 1) {
                            holder.setVisibleOrGone(R.id.rl_answer_state, true)
                            // If endTimeFlag is not 1, the start label is shown no matter what the
                            // correcting state is.
                            if (item?.endTimeFlag == 1) {
                                val taskScore = item?.correctingState
                                if (taskScore == "批改完成") {
                                    // The score goes into the list_title_task_score string after
                                    // toInt, which truncates. For example, a totalScore of 87.0
                                    // yields 87, and 87.9 also yields 87.
                                    if (item?.totalScore != null) {
                                        (holder.findView(R.id.tv_task_state) as TextView).text =
                                            TextFormatter.format(
                                                getString(R.string.list_title_task_score,
                                                    if(item?.totalScore != null) item?.totalScore!!.toInt() else ""))
                                    }
                                } else {
                                    holder.setTextColor(R.id.tv_task_state, Color.parseColor("#13BB74"))
                                    (holder.findView(R.id.tv_task_state) as TextView).text = taskScore
                                }
                            } else {
                                holder.setTextColor(R.id.tv_task_state, Color.parseColor("#13BB74"))
                                holder.setText(R.id.tv_task_state, getString(R.string.list_flag_task_start))
                            }
                        } else {
                            holder.setVisibleOrGone(R.id.rl_answer_state, false)
                        }
                    }
                    11 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_img2) else typeImg.setImageResource(R.drawable.icon_img1)
                    13 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_pdf2) else typeImg.setImageResource(R.drawable.icon_pdf1)
                    16 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_zip2) else typeImg.setImageResource(R.drawable.icon_zip1)
                    17 -> if (item?.resourceFinishStatus?.toInt() == 1) typeImg.setImageResource(
                        R.drawable.icon_txt2) else typeImg.setImageResource(R.drawable.icon_txt1)
                    else -> {}
                }
            }
        }
        // Attaching the adapter here is what makes the list first show whatever resources holds at
        // this point.
        recyclerView.adapter = adapter
    }

    /**
     * The list is replaced wholesale and every row is rebound. The last-row check in convert
     * depends on resources.size, so it must match the new data before notifyDataSetChanged.
     */
    fun updateResources(dataList: ArrayList<HomeworkResource>) {
        resources.clear()
        resources.addAll(dataList)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupButtons() {
        // taskState is fixed when the fragment attaches, so this visibility is set once per view
        // creation.
        if (taskState == 1) {
            requireView().findViewById<Button>(R.id.btn_commit).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.btn_commit).visibility = View.GONE
        }
        // The close icon only asks the host to close its drawer; the fragment keeps no state of
        // its own about this.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                taskActivity?.closeDrawer()
            }
        })
        requireView().findViewById<Button>(R.id.btn_commit).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                // The host checks unread resources before the commit event is reported. If
                // taskActivity is null, only the report runs.
                taskActivity?.checkNotReadResource()
                StatisticsReporter.onEvent(this@TaskListFragment.context!!, "slider_bar_commit")
            }
        })
    }

    /**
     * Uses requireView, so it can be called only while the fragment's view exists. Calling it
     * before onCreateView or after the view is destroyed throws.
     */
    fun setCommitEnabled(canCommit: Boolean) {
        requireView().findViewById<Button>(R.id.btn_commit).isEnabled = canCommit
    }

}
