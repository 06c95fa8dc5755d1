/*
 * Shows one homework's header (name, requirement, deadline, late and submission markers) and its
 * resource list, and routes each resource to the screen that handles its type. initView reads the
 * HomeworkBean and state from the intent, binds the header unless isBackToHome is set, and builds
 * the list adapter. onResume then requests the resource list, and dataObserver answers each
 * ViewModel result. The submit path runs tap, then an unread check, then a dialog, then
 * submitHomework, then two EventBus posts and finish. homeworkList is shared by the list adapter
 * and the detail observer, and workState drives most text, visibility and analytics choices.
 */
package com.quavetec.student.phone.views.homework

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.carbs.android.expandabletextview.library.ExpandableTextView
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.dialog.CommonLayoutDialog
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeWorkNoReadEntity
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.homework.HomeworkResource
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.DateUtils
import com.quavetec.student.phone.util.DrawableHelper
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkResourceActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import com.zhihu.matisse.R as MatisseR
import kotlinx.android.synthetic.main.activity_work_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * Activity bound to TaskViewModel. All network results come back through the LiveData observers
 * registered in dataObserver, never as direct return values.
 */
class HomeWorkDetailActivity : BaseMvvmActivity<TaskViewModel>() {
    /**
     * Built once in setupResourceList around homeworkList. It is refreshed with
     * notifyDataSetChanged after the detail observer rewrites that list.
     */
    private var workAdapter: LoadMoreAdapter<HomeworkResource>? = null
    /**
     * Taken from the intent in initView. When isBackToHome is set, six of its fields are later
     * overwritten in place by basicsDetailResult.
     */
    private var homeworkBean: HomeworkBean? = null
    /**
     * Kept as a field so the dialog's cancel and confirm handlers can dismiss the instance that
     * showNoDoneDialog built.
     */
    private var homeworkSubmitCommonLayoutDialog: CommonLayoutDialog? = null
    /**
     * Read from the "state" extra and 0 when absent. Equal to AppConstants.codeOne it selects the
     * uncompleted layout, paths and event names. codeTwo and codeThree select the completed
     * layout, and any other value leaves the header's state-specific views as the layout defines
     * them.
     */
    private var workState: Int = 0
    /**
     * The same list instance is handed to the adapter. The detail observer clears and refills it
     * rather than reassigning it, so the adapter keeps seeing the current data.
     */
    private var homeworkList: MutableList<HomeworkResource>? = ArrayList()


    /**
     * One listener shared by the back button, the start-task button and the submit text,
     * dispatched on the view id.
     */
    private val clickListener = object : ViewClickListener() {
        override fun onViewClick(v: View) {
            when (v.id) {
                R.id.iv_back -> {
                    // isBackToHome must be non-null here. When true, MainActivity is opened before
                    // this screen finishes.
                    if (homeworkBean?.isBackToHome!!) {
                        openActivity(MainActivity::class.java)
                    }
                    finish()
                }
                R.id.btn_start_task -> { // 去做题批阅卷
                    // Only the first resource is opened. Nothing happens while the list is still
                    // empty, before the first detail result arrives.
                    if (homeworkList!!.size > 0) {
                        dealResourceTypeOpen(homeworkList!![0])
                        StatisticsReporter.onEvent(this@HomeWorkDetailActivity, "work_detail_task")
                    }
                }
                R.id.tv_right -> { // 提交
                    showLoading(findViewById<ConstraintLayout>(R.id.cl_parent))
                    // The submit tap first asks for unread or unfinished items. Their result
                    // arrives in notReadResult, which hides the loading view and opens the dialog.
                    mViewModel.checkNotReadResources(homeworkBean?.homeworkId ?: "", "student_path_uncompletedhomeworkinfo")
                    StatisticsReporter.onEvent(this@HomeWorkDetailActivity, "work_detail_commit")

                    // Fills the id fields of the shared analytics bean just before the tagged
                    // click event, so the event carries the current homework and user.
                    mEventInfoBean.homeworkId = homeworkBean?.homeworkId ?: ""

                    mEventInfoBean.userId =
                        KvStorage.instance.get(AppConstants.userIdKey, "").toString()
                    // The button's current text is sent as the event tag. It is the
                    // study_task_submit string set by bindHomeworkInfo for uncompleted work.
                    StatisticsReporter.trackEventWithTag("click","student_click_uncompletedhomeworkinfo_submit",tv_right.text.toString(),mEventInfoBean)
                }
            }
        }
    }

    /**
     * An eventType of "stay" picks the stay event names, and any other type picks the return-click
     * names. In both cases workState equal to codeOne picks the uncompleted variant.
     */
    override fun reportStayEvent(eventType: String) {
        if (eventType == "stay") {
            StatisticsReporter.trackEvent(
                eventType, if (workState == AppConstants.codeOne) "student_stay_uncompletedhomeworkinfo"
                else "student_stay_completedhomeworkinfo", mEventInfoBean
            )
        } else {
            StatisticsReporter.trackEvent(
                eventType, if (workState == AppConstants.codeOne) "student_click_uncompletedhomeworkinfo_return"
                else "student_click_completedhomeworkinfo_return", mEventInfoBean
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_work_detail
    }

    /**
     * Order matters: homeworkBean and workState must be read before bindHomeworkInfo,
     * setupResourceList and fillEventInfo, since all three read them.
     */
    override fun initView() {
        tv_title.text = getString(R.string.work_detail_title)
        // The intent must carry a HomeworkBean under the "serializable" key. The cast has no
        // fallback.
        homeworkBean = intent.getSerializableExtra("serializable") as HomeworkBean
        workState = intent.getIntExtra("state", 0)

        // When returning to home, the header is filled later from basicsDetailResult instead of from
        // the intent bean.
        if (!homeworkBean?.isBackToHome!!) {
            bindHomeworkInfo()
        }
        // 返回
        iv_back.setOnClickListener(clickListener)
        // 资源适配器
        setupResourceList()

        // Runs after workState is known, because the analytics path it stores depends on it.
        fillEventInfo()
        // 去做题批阅卷
        btn_start_task.setOnClickListener(clickListener)
        // 提交按钮
        tv_right.setOnClickListener(clickListener)
    }

    /**
     * Stores the id, name and page path on the shared analytics bean that later events reuse.
     */
    private fun fillEventInfo() {
        mEventInfoBean.homework_id = homeworkBean?.homeworkId
        mEventInfoBean.homework_name = homeworkBean?.homeworkName


        if (workState == AppConstants.codeOne) {
            mEventInfoBean.path = "student_path_uncompletedhomeworkinfo"
        } else {
            mEventInfoBean.path = "student_path_completedhomeworkinfo"
        }
    }

    /**
     * Drops the StatisticTagBean that onResume attached to the submit text.
     */
    override fun onDestroy() {
        super.onDestroy()
        tv_right.tag = null
    }
    /**
     * Runs on each resume, including returns from the resource screens opened for result. Each
     * time it re-tags the buttons and requests the resource list again, so finish states shown in
     * the list are refreshed.
     */
    override fun onResume() {
        super.onResume()

        mEventInfoBean.homework_id = homeworkBean?.homeworkId


        mEventInfoBean.homework_name = homeworkBean?.homeworkName


        // The submit tag always uses the uncompleted event name. The start button below chooses
        // its name by workState.
        tv_right.tag = StatisticTagBean("student_click_uncompletedhomeworkinfo_submit", tv_right.text.toString(), mEventInfoBean)

        // The null check guards the synthetic view lookup before setting its tag.
        if (btn_start_task != null) {
            btn_start_task.tag =
                if (workState == AppConstants.codeOne) StatisticTagBean(
                    "student_click_uncompletedhomeworkinfo_dohomework",
                    btn_start_task.text.toString(),
                    mEventInfoBean
                ) else StatisticTagBean(
                    "student_click_completedhomeworkinfo_viewhomework",
                    btn_start_task.text.toString(), mEventInfoBean
                )
        }
        // When resources are already listed, the refresh is posted on tv_title with a one-second
        // delay; with an empty list it runs at once. Both times the path follows workState
        // (codeOne picks the uncompleted path).
        if (homeworkList?.size!! > 0) {
            tv_title?.postDelayed({
                mViewModel.getHomeworkDetail(
                    homeworkBean?.homeworkId!!,
                    if (workState == AppConstants.codeOne) "student_path_uncompletedhomeworkinfo" else "student_path_completedhomeworkinfo"
                )
            }, 1000)
        } else {
            if (workState == AppConstants.codeOne) {
                mViewModel.getHomeworkDetail(
                    homeworkBean?.homeworkId!!,
                    "student_path_uncompletedhomeworkinfo"
                )
            } else {
                mViewModel.getHomeworkDetail(
                    homeworkBean?.homeworkId!!,
                    "student_path_completedhomeworkinfo"
                )
            }
        }
    }

    /**
     * Called from initView, or from basicsDetailResult when isBackToHome is set. It is safe to
     * call again, because every view it touches is set in both branches.
     */
    private fun bindHomeworkInfo() {
        tv_homework_name.text = homeworkBean?.homeworkName
        // An empty or null requirement shows the no_have text. Otherwise line breaks are stripped
        // and the text is made scrollable, which the expand listener later resets to the top.
        if (TextUtils.isEmpty(homeworkBean?.requirement)) {
            tv_homework_describe.text = getString(R.string.no_have)
        } else {
            if (homeworkBean?.requirement!!.isNotEmpty()) {
                tv_homework_describe.text =
                    homeworkBean?.requirement.toString().replace("\n", "")
                tv_homework_describe.movementMethod = ScrollingMovementMethod.getInstance()
            } else {
                tv_homework_describe.text = getString(R.string.no_have)
            }
        }
        // The deadline text comes from the string form studyEndTime. The late checks below use the
        // numeric studyEndTimeLong and curDateTimeLong.
        tv_homework_time_end.text = getString(R.string.study_task_end, homeworkBean?.studyEndTime)
        when (workState) {
            AppConstants.codeOne -> {
                // Both values must be non-null. The late marker shows when the deadline is at or
                // before the current time, so equal values count as late.
                if (homeworkBean!!.studyEndTimeLong!! <= homeworkBean?.curDateTimeLong!!) {
                    iv_homework_late.visibility = View.VISIBLE
                } else {
                    iv_homework_late.visibility = View.GONE
                }
                tv_right.visibility = View.VISIBLE
                tv_right.text = getString(R.string.study_task_submit)
            }
            // Completed states hide submit and the deadline marker, relabel the start button as
            // look-over, and show the submission time.
            AppConstants.codeTwo, AppConstants.codeThree -> {

                tv_right.visibility = View.GONE
                iv_homework_late.visibility = View.GONE
                btn_start_task.text = getString(R.string.look_over_work)
                tv_submit_time_title.visibility = View.VISIBLE
                tv_submit_time.visibility = View.VISIBLE
                tv_submit_time.text = homeworkBean?.submitTime
                // submitTime is parsed with the pattern shown and divided by 1000. The result is
                // compared with studyEndTimeLong, so the two must share one unit. An empty
                // submitTime falls back to "" before parsing.
                val submitSeconds =
                    DateUtils.parseTime(homeworkBean?.submitTime ?: "", "yyyy-MM-dd HH:mm:ss") / 1000
                // A submission strictly later than the deadline shows the late-submission marker.
                // An exact match does not.
                if (submitSeconds > homeworkBean!!.studyEndTimeLong!!) {
                    iv_homework_submite_late.visibility = View.VISIBLE
                } else {
                    iv_homework_submite_late.visibility = View.GONE
                }

            }
        }
        // 任务详情 展开监听
        tv_homework_describe.setExpandListener(ExpandListener())
    }

    /**
     * 设置资源列表项
     */
    private fun setupResourceList() {
        // The adapter renders each HomeworkResource into work_resource_item inside rv_work, using
        // the shared homeworkList as its data.
        workAdapter = object :
            LoadMoreAdapter<HomeworkResource>(this@HomeWorkDetailActivity, rv_work, R.layout.work_resource_item, homeworkList) {
            override fun convert(holder: ItemViewHolder, item: HomeworkResource?, position: Int) {
                val ivTypeIcon = holder.findView(R.id.iv_icon) as ImageView
                val tvCircle = holder.findView(R.id.tv_progress_circle) as TextView
                val rlBackground = holder.findView(R.id.rl_root) as RelativeLayout
                val tvTypeName = holder.findView(R.id.tv_document_type_name) as TextView
                val tvTypeValue = holder.findView(R.id.tv_document_name) as TextView
                val topLine = holder.findView(R.id.top_line) as TextView
                val bottomLine = holder.findView(R.id.bottom_line) as TextView
                // The first row hides its top connector with INVISIBLE, which keeps the row's
                // spacing. The last row drops its bottom connector with GONE. For example, with
                // three items, position 0 hides the top line and position 2 hides the bottom line.
                if (position == 0) {
                    topLine.visibility = View.INVISIBLE
                } else {
                    topLine.visibility = View.VISIBLE
                }
                if (position == homeworkList?.size!! - 1) {
                    bottomLine.visibility = View.GONE
                } else {
                    bottomLine.visibility = View.VISIBLE
                }
                tvTypeValue.text = item?.resourceName
                // A row tap routes through dealResourceTypeOpen like the start button. It also
                // records a task click whose name follows workState.
                rlBackground.setOnClickListener(object : ItemClickListener() {
                    override fun onViewClick(v: View) {
                        dealResourceTypeOpen(item!!)
                        StatisticsReporter.onEvent(this@HomeWorkDetailActivity, "work_detail_item")
                        StatisticsReporter.trackEvent("click",
                            if (workState == AppConstants.codeOne) "student_click_uncompletedhomeworkinfo_task" else "student_click_completedhomeworkinfo_task",
                            mEventInfoBean
                        )
                    }
                })
                // resourceFinishStatus is a string parsed to an Int. Only 1 gets the filled circle
                // and dark text; null or any other value gets the grey style.
                if (item?.resourceFinishStatus != null && item.resourceFinishStatus!!.toInt() == 1) {
                    tvCircle.background = DrawableHelper.getDrawable(R.drawable.bg_round_full_3bbc44)
                    rlBackground.background = DrawableHelper.getDrawable(R.drawable.bg_rec_f6f7f9)
                    tvTypeValue.setTextColor(ContextCompat.getColor(this@HomeWorkDetailActivity,R.color.text_34373F))
                } else {
                    tvCircle.background = DrawableHelper.getDrawable(R.drawable.bg_round_full_dedede)
                    rlBackground.background = DrawableHelper.getDrawable(R.drawable.bg_rec_stroke_f6f7f9)
                    tvTypeValue.setTextColor(ContextCompat.getColor(this@HomeWorkDetailActivity,R.color.text_8F96A5))
                }
                tvTypeName.text = item?.resourceTypeName


                // tv_progress is hidden first for every type other than 8. Type 9 turns it back on
                // below when work is not uncompleted.
                if (item?.resourceType == null || item.resourceType!!.toInt() != 8) {
                    holder.setVisibleOrGone(R.id.tv_progress, false)
                }
                // resourceType is a string converted with toInt. Each listed value picks its own
                // icon; any other value, or null, gets resource_background.
                when (item?.resourceType?.toInt()) {
                    2 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_2)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }

                    3 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_3)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                    4 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_4)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                    5 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_5)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }

                    8 -> {
                        ivTypeIcon.setImageResource(R.drawable.icon_stan_test_paper)
                        // Progress is shown only outside the uncompleted state. The text comes
                        // from correctingState, matched against the literal strings below.
                        if (AppConstants.codeOne != workState) {
                            holder.setVisibleOrGone(R.id.ll_progress, true)
                            when (item.correctingState) {
                                "待批改" -> {// 待批改
                                    holder.setTextColor(R.id.tv_progress, Color.parseColor("#13BB74"))
                                    holder.findView<TextView>(R.id.tv_progress).visibility = View.VISIBLE
                                    holder.setText(R.id.tv_progress, item.correctingState)
                                }
                                "批改完成" -> {// 批改完成
                                    // Once correcting is complete, a star level shows the star and
                                    // the score; without one, the saveflottu text is shown
                                    // instead.
                                    if (item.teacherStarLevel != null){
                                        holder.setTextColor(R.id.tv_progress, Color.parseColor("#34373F"))
                                        (holder.findView(R.id.tv_progress) as TextView).visibility = View.VISIBLE
                                        (holder.findView(R.id.iv_star) as ImageView).visibility = View.VISIBLE
                                        // Trims a trailing whole-number fraction. A value printed
                                        // as 4.0 shows as 4, while 4.5 shows as 4.5.
                                        if (item.teacherStarLevel.toString().contains(".0")){
                                            (holder.findView(R.id.tv_progress) as TextView).text = item.teacherStarLevel!!.toInt().toString()
                                        }
                                        else{
                                            (holder.findView(R.id.tv_progress) as TextView).text = item.teacherStarLevel.toString()
                                        }
                                    }
                                    else{
                                        holder.setTextColor(R.id.tv_progress, Color.parseColor("#13BB74"))
                                        holder.findView<TextView>(R.id.tv_progress).visibility = View.VISIBLE
                                        holder.setText(R.id.tv_progress, getString(R.string.saveflottu))
                                    }
                                }
                                else -> {
                                    holder.setTextColor(R.id.tv_progress, Color.parseColor("#13BB74"))
                                    holder.findView<TextView>(R.id.tv_progress).visibility = View.VISIBLE
                                    holder.setText(R.id.tv_progress, getString(R.string.saveflottu))
                                }
                            }

                        }
                    }
                    // For this type the progress line shows only when work is not uncompleted. In
                    // the uncompleted state the whole ll_progress block is hidden.
                    9 -> {
                        ivTypeIcon.setImageResource(R.drawable.icon_star_test_paper)
                        if (AppConstants.codeOne != workState) {
                            holder.setVisibleOrGone(R.id.tv_progress, true)
                            // Only an endTimeFlag of exactly 1 shows correcting results. A null
                            // flag or any other value shows the no_save_flottu text.
                            if (item.endTimeFlag != null &&  item.endTimeFlag!! == 1) {
                                when (item.correctingState) {
                                    "批改完成" -> {// 批改完成
                                        // With correcting complete, the total score is formatted
                                        // through task_join_num. If totalScore is null, the row
                                        // keeps whatever text tv_progress already holds.
                                        if (item.totalScore != null) {
                                            (holder.findView(R.id.tv_progress) as TextView).text =
                                                TextFormatter.format(getString(R.string.task_join_num, item.totalScore?.toInt() ?:"" ))
                                        }
                                    }
                                    else -> {
                                        holder.setTextColor(R.id.tv_progress, Color.parseColor("#13BB74"))
                                        (holder.findView(R.id.tv_progress) as TextView).text = item.correctingState
                                    }
                                }
                            }else{
                                holder.setTextColor(R.id.tv_progress, Color.parseColor("#13BB74"))
                                holder.setText(R.id.tv_progress, getString(R.string.no_save_flottu))
                            }

                        } else {
                            holder.setVisibleOrGone(R.id.ll_progress, false)
                        }
                    }
                    11 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_11)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                    13 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_13)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                    17 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_17)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                    16 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_16)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }

                    15 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_15)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }

                    18 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_18)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                    19 -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_19)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                    else -> {
                        ivTypeIcon.setImageResource(R.drawable.resource_background)
                        holder.setVisibleOrGone(R.id.tv_progress, false)
                    }
                }
            }
        }
        // The adapter must be attached after it is built. The data itself arrives later through
        // homeworkDetailResult.
        rv_work.adapter = workAdapter
    }

    /**
     * Passes false to ActivityHelper.setStatusBarMode for this screen.
     */
    override fun initStatusBar() {
        ActivityHelper.setStatusBarMode(this, false)
    }

    /**
     * 处理不同资源类型 跳转的页面
     */
    fun dealResourceTypeOpen(hResource: HomeworkResource) {
        // Collects the extras shared by every target screen. openResourceActivity adds the
        // resource-specific ones on top.
        val bundle = Bundle()
        bundle.putString("resource_id", hResource.id)
        bundle.putString("homework_id", homeworkBean?.homeworkId)
        bundle.putString("resourceType", hResource.resourceType)
        bundle.putString("study_end_time", homeworkBean?.studyEndTime)
        bundle.putString("subjectName", homeworkBean?.subjectName)
        bundle.putInt("state", workState)
        // startFlag must be non-null on the bean, because the Boolean is unwrapped before it goes
        // into the bundle.
        bundle.putBoolean("start_flag", homeworkBean?.startFlag!!)
        // A resource with any non-empty resourceFormat always opens the generic resource screen.
        // Only format-less resources are routed by their type.
        if (TextUtils.isEmpty(hResource.resourceFormat)) {
            when (hResource.resourceType?.toInt()) {
                // resourceType is a string parsed to an Int and matched against
                // AppConstants.codeEight and codeNine. Any other value falls to the generic
                // screen.
                AppConstants.codeEight -> {
                    openActivityForResult(HomeWorkActiveActivity::class.java, bundle)
                }
                // Only this route adds an exam event path. The path chosen follows workState.
                AppConstants.codeNine -> {
                    if (AppConstants.codeOne == workState) {
                        bundle.putString("event_path", "student_path_uncompletedexam")
                    } else {
                        bundle.putString("event_path", "student_path_completedexam")
                    }
                    openActivityForResult(HomeWorkTestHomeActivity::class.java, bundle)
                }
                else -> {
                    openResourceActivity(bundle, hResource)
                }
            }

        } else {
            openResourceActivity(bundle, hResource)
        }
    }

    /**
     * Adds the name, the accumulated study seconds and the type name, plus a task event path that
     * follows workState. It then opens HomeWorkResourceActivity for result.
     */
    private fun openResourceActivity(bundle: Bundle, hResource: HomeworkResource) {
        bundle.putString("name", hResource.resourceName)
        bundle.putInt("study_time", hResource.studySumSecond)
        bundle.putString("resourceTypeName", hResource.resourceTypeName)
        if (AppConstants.codeOne == workState) {
            bundle.putString("event_path", "student_path_uncompletedtask")
        } else {
            bundle.putString("event_path", "student_path_completedtask")
        }
        openActivityForResult(HomeWorkResourceActivity::class.java, bundle)
    }

    /**
     * 未读/未完成数据
     */
    private fun showNoDoneDialog(parentView: ViewGroup, entity: HomeWorkNoReadEntity) {
        // Fills the dialog list from notBrowse when it has entries and from notFinished otherwise.
        // Both lists must be non-null.
        val items = ArrayList<String>()
        val dialogView = layoutInflater.inflate(R.layout.layout_homework_no_done, parentView, false)
        // The dialog is centered at four fifths of the screen width. For example, a 1080-pixel
        // screen gives 864.
        homeworkSubmitCommonLayoutDialog = CommonLayoutDialog.Builder()
            .setView(dialogView)
            .setGravity(Gravity.CENTER)
            .setWidth(ScreenUtils.getScreenWidth() * 4 / 5)
            .build()
        if (entity.notBrowse!!.isNotEmpty()) {
            items.addAll(entity.notBrowse!!)
        } else {
            items.addAll(entity.notFinished!!)
        }
        // 列表
        val adapter = object : LoadMoreAdapter<String>(
            this@HomeWorkDetailActivity,
            dialogView!!.findViewById<RecyclerView>(R.id.rv_homework_no_done),
            R.layout.item_homework_done,
            items
        ) {
            // Each row is numbered from 1 through no_done_hint. For example, position 0 with item
            // X formats as entry 1 for X.
            override fun convert(holder: ItemViewHolder, item: String?, position: Int) {
                val tvAnswer = holder.findView(R.id.tv_answer) as TextView
                val tvTransform = holder.findView(R.id.tv_transform) as TextView
                tvAnswer.text = getString(R.string.no_done_hint, position + 1, item)
                // The transform hint is filled only for unfinished items, which means notBrowse is
                // empty. An item whose text contains tv_video_work gets undone_tips1, and any
                // other item gets undone_tips.
                if (entity.notBrowse!!.isEmpty()) {
                    if (item!!.contains(getString(R.string.tv_video_work))) {
                        tvTransform.text = getString(R.string.undone_tips1)
                    } else {
                        tvTransform.text = getString(R.string.undone_tips)
                    }
                }
            }
        }
        dialogView.findViewById<RecyclerView>(R.id.rv_homework_no_done)?.adapter = adapter
        dialogView.findViewById<TextView>(R.id.tv_dialog_cancel)?.setOnClickListener(object :
            ItemClickListener() {
            override fun onViewClick(v: View) {
                homeworkSubmitCommonLayoutDialog?.dismiss()
                // The cancel label tells the two dialog modes apart. button_back is set only in
                // the unbrowsed mode, so it selects the submit-without-open event; any other label
                // records the cancel of an incomplete submit.
                if (dialogView.findViewById<TextView>(R.id.tv_dialog_cancel).text == getString(MatisseR.string.button_back)) {
                    StatisticsReporter.trackEvent("click","student_click_uncompletedhomeworkinfo_submitwithoutopen",mEventInfoBean)
                }else{
                    StatisticsReporter.trackEvent("click","student_click_uncompletedhomeworkinfo_submiuncompletecancel",mEventInfoBean)
                }
            }
        })
        // Confirming submits even when unfinished items are listed. Loading is shown before the
        // request, and submitHomeworkResult hides it again.
        dialogView.findViewById<TextView>(R.id.tv_dialog_sure)?.setOnClickListener(object : ItemClickListener() {
            override fun onViewClick(v: View) {
                showLoading(findViewById<ConstraintLayout>(R.id.cl_parent))
                // The submit button stays disabled until submitHomeworkResult reports an error with
                // a message. On success the activity finishes instead.
                tv_right.isEnabled = false
                homeworkSubmitCommonLayoutDialog?.dismiss()
                // The id and deadline fall back to empty strings when the bean lacks them.
                mViewModel?.submitHomework(
                    homeworkBean?.homeworkId ?: "",
                    homeworkBean?.studyEndTime ?: ""
                )
                mEventInfoBean.homeworkId = homeworkBean?.homeworkId ?: ""
                mEventInfoBean.studyEndTime = homeworkBean?.studyEndTime ?:""
                mEventInfoBean.userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
                StatisticsReporter.trackEventWithTag("click","student_click_uncompletedhomeworkinfo_submiuncompleteok",dialogView.findViewById<TextView>(R.id.tv_dialog_sure).text.toString(),mEventInfoBean)

            }
        })
        // With unbrowsed items, submitting is blocked in the dialog: the confirm button and its
        // divider are hidden, and cancel is relabelled as back and recolored.
        if (entity.notBrowse!!.isNotEmpty()) {
            dialogView.findViewById<TextView>(R.id.tv_dialog_cancel).setTextColor(ContextCompat.getColor(this,R.color.primaryColor))
            dialogView.findViewById<TextView>(R.id.tv_default_title)?.text =
                getString(R.string.no_browse_work)
            dialogView.findViewById<TextView>(R.id.tv_dialog_sure)?.visibility = View.GONE
            dialogView.findViewById<View>(R.id.line_ver).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.tv_dialog_cancel)?.text = getString(MatisseR.string.button_back)
            dialogView.findViewById<TextView>(R.id.tv_worry)?.visibility = View.GONE
        } else {
            // With nothing unbrowsed, tv_worry shows only when notFinished is also empty. In that
            // case the list is hidden and only the layout's default title remains.
            dialogView.findViewById<TextView>(R.id.tv_worry)?.visibility = View.VISIBLE
            if (entity.notFinished!!.isNotEmpty()) {
                dialogView.findViewById<TextView>(R.id.tv_default_title)?.text =
                    getString(R.string.no_done_work)
                dialogView.findViewById<TextView>(R.id.tv_worry)?.visibility = View.GONE
            } else {
                dialogView.findViewById<RecyclerView>(R.id.rv_homework_no_done)?.visibility =
                    View.GONE
            }
        }
        // Shown through the fragment manager under the showNoDone tag after all views are
        // configured.
        homeworkSubmitCommonLayoutDialog?.show(supportFragmentManager, "showNoDone")
    }

    /**
     * Only the onExpand callback acts, scrolling the text back to the top. onShrink does nothing.
     */
    class ExpandListener : ExpandableTextView.OnExpandListener {
        override fun onExpand(view: ExpandableTextView?) {
            // 滚动至最顶部
            view!!.scrollTo(0, 0)
        }

        override fun onShrink(view: ExpandableTextView?) {
        }
    }

    /**
     * Registers the four observers against this activity's lifecycle. Each result only updates the
     * screen and, for submission, closes it.
     */
    override fun dataObserver() {

        // Only code 0 with a result is applied. The result is cast to HomeworkBean and its six
        // fields overwrite the intent bean before the header is rebound.
        mViewModel.basicsDetailResult.observe(this, Observer {

            if (it.code == 0) {
                it.result?.let {
                    val homeworkUiBean = it as HomeworkBean

                    homeworkBean?.homeworkName = homeworkUiBean.homeworkName
                    homeworkBean?.requirement = homeworkUiBean.requirement
                    homeworkBean?.studyEndTime = homeworkUiBean.studyEndTime
                    homeworkBean?.homeworkStatus = homeworkUiBean.homeworkStatus
                    homeworkBean?.curDateTimeLong = homeworkUiBean.curDateTimeLong
                    homeworkBean?.studyEndTimeLong = homeworkUiBean.studyEndTimeLong

                    bindHomeworkInfo()
                }
            }
        })
        // Code 0 replaces the list contents and hides the placeholder. Any other code shows the
        // server message when one is present.
        mViewModel.homeworkDetailResult.observe(this, Observer {
            if (it.code == 0) {
                it.result?.let {
                    // 获取家作链接信息
                    val homeworkResources = it as ArrayList<HomeworkResource>
                    // Clearing and refilling the shared list keeps the adapter's reference valid.
                    // Reassigning homeworkList here would leave the adapter on the old list.
                    homeworkList?.clear()
                    homeworkList?.addAll(homeworkResources)
                    workAdapter?.notifyDataSetChanged()
                    findViewById<LinearLayout>(R.id.ll_homework_detail_place).visibility = View.GONE

                    // The getHomeworkBasicsDetail call runs only for screens opened with isBackToHome,
                    // and only after the resource list has loaded.
                    if (homeworkBean?.isBackToHome!!) {
                        mViewModel.getHomeworkBasicsDetail(
                            homeworkBean?.homeworkId ?: "",
                            homeworkBean?.schoolClassId ?: "", ""
                        )
                    }
                }
            } else {
                it.message?.let {
                    ToastUtils.showToastMessage(it)
                }
            }
        })


        // Loading is hidden before the code is checked, so both branches clear the view shown by
        // the submit tap.
        mViewModel.notReadResult.observe(this, Observer { jsonInfo ->
            hideLoading(findViewById(R.id.cl_parent))
            if (jsonInfo.code == 0) {
                jsonInfo.result?.let {
                    // The result is cast to HomeWorkNoReadEntity. The dialog attaches to
                    // cl_parent, which is also used for loading.
                    showNoDoneDialog(findViewById(R.id.cl_parent), it as HomeWorkNoReadEntity)
                }
            } else {
                jsonInfo.message?.let {
                    ToastUtils.showToastMessage(it)
                }
            }
        })
        // On success the field o is cast to String and sent as the submitted homework id. That
        // post, together with the correct-refresh event, is what other screens observe.
        mViewModel?.submitHomeworkResult?.observe(this, Observer { jsonInfo ->
            hideLoading(findViewById(R.id.cl_parent))

            if (jsonInfo.code == 0) {
                val submittedHomeworkId = jsonInfo.o
                EventBus.getDefault().post(
                    EventMessage(
                        EventMessage.REFRESH_SUBJECT,
                        homeworkBean?.subjectName, submittedHomeworkId as String
                    )
                )
                EventBus.getDefault().post(
                    EventMessage<Any>(
                        EventMessage.REFRESH_HOMEWORK_CORRECT, null
                    )
                )
                // Closes the detail screen only after both events are posted.
                finish()
            } else {
                jsonInfo.message?.let {
                    tv_right.isEnabled = true
                    ToastUtils.showToastMessage(it)
                }
            }

        })
    }

}
