/*
 * Shows the start page of a homework test and fills its header, per-section list and bottom button
 * according to testFinishState and the exam's end and correcting state. Each resume requests
 * homework detail. The homeworkDetailResult observer then requests exam statistics, and the
 * examStatResult observer stores them in examCount and renders them, either inline for codeOne or
 * through showExamInfo. showExamInfo also sets examStateFlag, which the list adapter's convert
 * reads when rows rebind after notifyDataSetChanged. When endTimeFlag is 0, a java.util.Timer
 * ticks once a second off the main thread and posts the remaining time to the UI, and onPause and
 * onDestroy cancel it.
 */
package com.quavetec.student.phone.views.homework

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.ExamCount
import com.quavetec.student.phone.entity.homework.ExamCountType
import com.quavetec.student.phone.entity.homework.HomeWorkNoReadEntity
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.homework.HomeworkResource
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.react.ExamReactActivity
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.util.TimeFormatter
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseTaskActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import com.quavetec.student.phone.widget.view.ScrollFrameLayout
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
* 考试/测验首页
*/
class HomeWorkTestHomeActivity : BaseTaskActivity<TaskViewModel>() {

    /**
     * Compared against ExamCount.endTimeFlag in showExamInfo; a flag equal to this value selects
     * the branch that reads correctingState.
     */
    private val endedFlag = 1
    /**
     * An endTimeFlag of 0 selects the countdown branch; a flag matching neither value runs no
     * branch, so the header text and examStateFlag keep their previous values.
     */
    private val waitAnswerFlag = 0
    /**
     * Bound to btn_start in bindStartButtonListener; it reads examCount, which stays null until
     * the first successful examStatResult, so taps before that return silently.
     */
    private val clickListener: ViewClickListener = object : ViewClickListener() {
        //监听器
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.btn_start -> {
                    val currentExamCount = examCount
                    if (currentExamCount == null || currentExamCount.examId == null) {
                        return
                    }

                    // An exam with no questions shows a toast instead of opening; this check runs
                    // before the tap-interval check, so repeated taps each show the toast.
                    if (currentExamCount.totalNum <= 0) {
                        ToastUtils.showToast(R.string.homeworkTestTip)
                        return
                    }

                    // Rejects a tap within 1000 ms of the last accepted one; lastClickTime only
                    // moves on accepted taps, so taps at 0, 800 and 1200 ms open the screen at 0
                    // and 1200 ms only.
                    if (System.currentTimeMillis() - lastClickTime <= 1000) {
                        return
                    }
                    lastClickTime = System.currentTimeMillis()

                    // "state" passes testFinishState through unchanged, and moduleType is always
                    // "1".
                    val bundle = Bundle()
                    bundle.putString("homework_id", homeworkId)
                    bundle.putString("exam_id", examCount?.examId)
                    bundle.putString("resource_id", resourceId)
                    // mSubjectName is overwritten by the basicsDetailResult observer, so a tap
                    // before that response sends its earlier value.
                    bundle.putString(AppConstants.nameKey, mSubjectName)
                    bundle.putInt("state", testFinishState)
                    bundle.putString("moduleType", "1")
                    openActivity(ExamReactActivity::class.java, bundle)

                    // Only the codeThree state reports this click event from here, using the
                    // button's current text as the label; the other states only get a
                    // StatisticTagBean tag in refreshStartButton.
                    if (testFinishState == AppConstants.codeThree) {
                        val button = findViewById<Button>(R.id.btn_start)
                        StatisticsReporter.trackEventWithTag(
                            "click",
                            "student_click_completedtask_viewexam",
                            button.text.toString(),
                            mEventInfoBean
                        )
                    }
                }
            }
        }
    }

    /**
     * Backing list for the section adapter; showExamInfo and the codeOne branch of examStatResult
     * clear and refill it in place, then notify the adapter.
     */
    private var examCountTypes: MutableList<ExamCountType>? = ArrayList()
    private var examAdapter: LoadMoreAdapter<ExamCountType>? = null
    /**
     * A new Timer is created by every startCountdown and cancelled by stopCountdown or onDestroy;
     * its task runs on the timer's own thread.
     */
    private var countdownTimer: Timer? = null
    /**
     * Tick offset that starts at 0 and drops by one each second, so initialSeconds +
     * remainingSeconds is the time left; it is written on both the timer thread and the UI thread.
     */
    private var remainingSeconds = 0
    private var studySumSecond = 0
    private var countdownTask: TimerTask? = null
    /**
     * Latest exam statistics from examStatResult; the click listener and the correcting branches
     * of showExamInfo read this field.
     */
    private var examCount: ExamCount? = null
    private var lastClickTime: Long = 0
    /**
     * Holds "wait_answer", "correct_wait", "correct_ing" or "correct_finish" once showExamInfo
     * sets it before notifying the adapter, so rebinding rows see the new value; the codeOne path
     * never sets it.
     */
    private var examStateFlag: String? = null // 测验状态标志

    override fun getLayoutId(): Int {
        return R.layout.activity_home_work_test_home
    }

    override fun initStatusBar() {
        ActivityHelper.setStatusBarMode(this, false)
    }

    /**
     * initExamList must run first: it builds the adapter that later data refreshes notify, and
     * without it those notifyDataSetChanged calls do nothing.
     */
    override fun initView() {
        super.initView()
        initExamList()
        refreshStartButton()
        bindStartButtonListener()
    }

    /**
     * 根据测验状态刷新底部按钮与标题文案
     */
    private fun refreshStartButton() {
        // Sets the label and a StatisticTagBean tag by state; codeTwo and codeThree also switch
        // the title and show both time lines, and any other state leaves the layout defaults.
        when (testFinishState) {
            AppConstants.codeOne -> {
                val button = findViewById<Button>(R.id.btn_start)
                button.text = getString(R.string.start_homework_test)
                button.setTag(
                    StatisticTagBean(
                        "student_click_uncompletedtask_startexam",
                        button.text.toString(),
                        mEventInfoBean
                    )
                )
            }
            AppConstants.codeTwo, AppConstants.codeThree -> {
                findViewById<Button>(R.id.btn_start).apply {
                    text = getString(R.string.view_test_record)
                    this.tag = StatisticTagBean(
                        "student_click_completedtask_viewexam",
                        this.text.toString(),
                        mEventInfoBean
                    )
                }

                findViewById<TextView>(R.id.tv_title).text = getString(R.string.test_sheet)
                findViewById<TextView>(R.id.tv_answer_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_all_time).visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    /**
     * 底部按钮点击事件
     */
    private fun bindStartButtonListener() {
        findViewById<Button>(R.id.btn_start).setOnClickListener(clickListener)
    }

    private fun initExamList() {
        // Built over examCountTypes and rv_test; convert picks each row's subtitle from
        // testFinishState and examStateFlag.
        examAdapter = object : LoadMoreAdapter<ExamCountType>(
            this@HomeWorkTestHomeActivity, findViewById<RecyclerView>(R.id.rv_test), R.layout.item_exam_list_lay, examCountTypes
        ) {
            override fun convert(itemHolder: ItemViewHolder, examCountType: ExamCountType?, position: Int) {
                // A null item returns early, leaving the reused row's views as they were.
                if (examCountType == null) return
                val tvTitle = itemHolder.findView(R.id.tv_title) as TextView
                val tvSubTitle = itemHolder.findView(R.id.tv_sub_title) as TextView
                tvTitle.text = examCountType?.testFormName
                // Only the codeTwo and codeThree states vary the subtitle by examStateFlag; every
                // other state uses the question-and-score line below.
                if (testFinishState == AppConstants.codeTwo ||
                    testFinishState == AppConstants.codeThree
                ) {
                    // "correct_wait" and "wait_answer" both show question count with full score,
                    // "correct_finish" shows the earned score, and a null or unknown flag leaves
                    // the subtitle untouched.
                    when (examStateFlag) {
                        "correct_wait" -> {
                            tvSubTitle.text = getString(
                                R.string.question_and_score, examCountType?.number, examCountType?.totalScore?.toInt()
                            )
                        }
                        "correct_finish" -> {
                            // A null myTotalScore is rendered as the text "null", because
                            // toString() is called on the nullable result. Sizes 18, 12 and 14
                            // give the third segment 16 sp and its last character 14 sp.
                            setSpannableText(
                                tvSubTitle,
                                examCountType?.myTotalScore?.toInt().toString(),
                                getString(R.string.test_middle_fen),  // 分
                                getString(
                                    R.string.unit_score,
                                    examCountType?.totalScore?.toInt().toString()
                                ),
                                18, 12, 14, "#75000000"
                            )
                        }
                        "wait_answer" -> {
                            tvSubTitle.text = getString(
                                R.string.question_and_score,
                                examCountType?.number,
                                examCountType?.totalScore?.toInt()
                            )
                        }
                        "correct_ing" -> {
                            // 批阅中
                            val approveNum = examCountType?.approve
                            // Zero reviewed items shows the tip text alone. Otherwise the earned
                            // score is shown, followed by the full score once approve reaches
                            // number, or by an approval-progress line before that. For example,
                            // approve 3 with number 5 formats exam_tipAllTeacherApprove with 3 and
                            // 5.
                            if (approveNum == 0) {
                                tvSubTitle.text = getString(R.string.exam_tipAllNumberZero)
                            } else {
                                if (approveNum!! >= examCountType.number) {
                                    setSpannableText(
                                        tvSubTitle,
                                        examCountType?.myTotalScore?.toInt().toString(),
                                        getString(R.string.test_middle_fen),  // 分
                                        getString(
                                            R.string.unit_score,
                                            examCountType?.totalScore?.toInt().toString()
                                        ),
                                        18, 12, 14, "#75000000"
                                    )
                                } else {
                                    setSpannableText(
                                        tvSubTitle,
                                        examCountType?.myTotalScore?.toInt().toString(),
                                        getString(R.string.test_middle_fen),  // 分
                                        examCountType.let {
                                            getString(
                                                R.string.exam_tipAllTeacherApprove,
                                                approveNum,
                                                it.number
                                            )
                                        },
                                        18, 12, 14, "#75000000"
                                    )
                                }
                            }
                        }
                        else -> {

                        }
                    }
                } else {
                    tvSubTitle.text = getString(
                        R.string.question_and_score, examCountType?.number,
                        examCountType?.totalScore?.toInt()
                    )
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_test).adapter = examAdapter
    }

    /**
     * 显示考试信息（测验状态）
     *
     * @param examCount    考试信息
     * @param studySeconds 学习时间字符串
     */
    private fun showExamInfo(examCount: ExamCount, studySeconds: String) {
        // Renders the header and section list for states other than codeOne; each branch sets
        // examStateFlag before the list refresh at the end, so rebinding rows read the matching
        // flag.
        val endTimeFlag = examCount.endTimeFlag
        // Converted to Int and used only to seed the countdown in the endTimeFlag 0 branch.
        val initialAnswerSeconds = examCount.publishAnswerSecond.toInt()
        val correctingState = examCount.correctingState

        when {
            endTimeFlag == waitAnswerFlag -> {
                examStateFlag = "wait_answer"
                findViewById<TextView>(R.id.tv_test_num).text = getString(
                    R.string.exam_totalScore, examCount.totalNum,
                    examCount.examTotalScore
                )

                // Each call starts a fresh Timer. onResume's requests lead back here through the
                // homeworkDetailResult and examStatResult observers, while onPause stops the
                // previous timer.
                startCountdown(initialAnswerSeconds)
            }

            // With endTimeFlag 1 but a null correctingState, neither branch runs, as with any
            // other flag value.
            endTimeFlag == endedFlag && correctingState != null -> {
                // Matched against literal state texts from the data; any other text leaves the
                // header and examStateFlag unchanged.
                when (correctingState) {
                    "待批改" -> { // 待批改
                        examStateFlag = "correct_wait"
                        findViewById<TextView>(R.id.tv_answer_time).text = getString(R.string.exam_tipAllNumberZero)

                        findViewById<TextView>(R.id.tv_test_num).text = getString(
                            R.string.exam_totalScore, examCount.totalNum.toString(),
                            examCount.examTotalScore.toString()
                        )
                    }

                    "批改中" -> {  // 批改中
                        findViewById<TextView>(R.id.tv_answer_time).text = getString(R.string.homeworkTestApproving)
                        examStateFlag = "correct_ing"

                        findViewById<TextView>(R.id.tv_test_num).apply {
                            // The correcting branches read the examCount field rather than the
                            // parameter; the examStatResult observer passes that same field, so
                            // both refer to one object. Sizes 22, 14 and 16 give the third segment
                            // 18 sp and its last character 16 sp.
                            setSpannableText(
                                this,
                                this@HomeWorkTestHomeActivity.examCount?.myTotalScore?.toInt().toString(),
                                getString(R.string.test_middle_fen),
                                getString(
                                    R.string.unit_score,
                                    this@HomeWorkTestHomeActivity.examCount?.examTotalScore?.toInt().toString()
                                ),
                                fontSize1 = 22,
                                fontSize2 = 14,
                                fontSize3 = 16,
                                colorHex = "#000000"
                            )
                        }
                    }

                    "批改完成", "显示学生得分" -> {  // 批改完成
                        examStateFlag = "correct_finish"
                        // The answer-time line is emptied once correcting is finished.
                        findViewById<TextView>(R.id.tv_answer_time).text = ""

                        findViewById<TextView>(R.id.tv_test_num).apply {
                            setSpannableText(
                                this,
                                this@HomeWorkTestHomeActivity.examCount?.myTotalScore?.toInt().toString(),
                                getString(R.string.test_middle_fen),
                                getString(
                                    R.string.unit_score,
                                    this@HomeWorkTestHomeActivity.examCount?.examTotalScore?.toInt().toString()
                                ),
                                fontSize1 = 22,
                                fontSize2 = 14,
                                fontSize3 = 16,
                                colorHex = "#000000"
                            )
                        }
                    }

                    else -> {}
                }
            }
        }

        // studySeconds is already formatted text, produced by TimeFormatter.formatChineseSeconds
        // in the caller.
        findViewById<TextView>(R.id.tv_all_time).text = getString(R.string.exam_research_time, studySeconds)

        examCountTypes?.clear()
        findViewById<TextView>(R.id.tv_test_name).text = examCount.examName
        val examCountTypeList = examCount.testFormNumList

        // With a null testFormNumList the list stays empty and the adapter is not notified.
        examCountTypeList?.let {
            examCountTypes?.addAll(it)
            examAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 更新答案时间（考试进行中）
     *
     * @param publishAnswerSecond 剩余时间（秒）
     */
    private fun updateAnswerTime(publishAnswerSecond: Int) {
        // Called on the timer thread. Only exactly 0 or -1 stops the countdown, so a start of 0
        // stops on the first tick at -1; any other value is formatted as a duration.
        if (publishAnswerSecond == 0 || publishAnswerSecond == -1) {
            // Cancelling before the final UI post means no further ticks arrive after the zero
            // display; Timer.cancel from inside its own task makes that run the last.
            stopCountdown()
            runOnUiThread {
                // The reset happens on the UI thread, after the timer has been cancelled.
                remainingSeconds = 0
                findViewById<TextView>(R.id.tv_answer_time).text = getString(
                    R.string.exam_publish_answer_second,
                    TimeFormatter.formatTimeColonPlain(0)
                )
            }
        } else {
            // Int times Long yields a Long, so the millisecond value does not overflow Int; for
            // example, 3725 s becomes 3725000 ms.
            val timeStr = TimeFormatter.formatDurationHms(publishAnswerSecond * 1000.toLong())
            // Posted to the main thread because this method runs on the Timer thread.
            runOnUiThread {
                findViewById<TextView>(R.id.tv_answer_time).text = getString(
                    R.string.exam_publish_answer_second, timeStr
                )
            }
        }
    }

    /**
     * 设置显示文本（SpannableString）
     *
     * @param textView      目标 TextView
     * @param first         第一段（如分数）
     * @param second        第二段（如“分”）
     * @param third         第三段
     * @param fontSize1     第一段字号(sp)
     * @param fontSize2     第二段字号(sp)
     * @param fontSize3     第三段字号(sp)
     * @param colorHex      第三段颜色
     */
    private fun setSpannableText(
        textView: TextView,
        first: String,
        second: String,
        third: String,
        fontSize1: Int,
        fontSize2: Int,
        fontSize3: Int,
        colorHex: String
    ) {
        // Span ranges come from the segment lengths. For example, first "85" with second and third
        // of 1 and 4 characters gives the ranges [0,2), [2,3) and [3,7).
        val fullText = "$first$second$third"
        val spannableString = SpannableStringBuilder(fullText)

        // Created with dip set to true, so every size here is in sp.
        spannableString.setSpan(
            AbsoluteSizeSpan(fontSize1, true), 0,
            first.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(fontSize2, true),
            first.length,
            first.length + second.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The third segment gets fontSize3 + 2 sp, and the next span adds plain fontSize3 on its
        // final character only; with 14 that is 16 sp for the segment and 14 sp for the last
        // character.
        spannableString.setSpan(
            AbsoluteSizeSpan(fontSize3 + 2, true),
            first.length + second.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Starts at length - 1, so the combined text must be non-empty or setSpan rejects the
        // range.
        spannableString.setSpan(
            AbsoluteSizeSpan(fontSize3, true),
            spannableString.length - 1,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The first two segments always use fixed colors; only the third segment's color comes
        // from colorHex, which Color.parseColor must accept as #RRGGBB or #AARRGGBB.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#E04018")), 0,
            first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#50000000")),
            first.length, first.length + second.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor(colorHex)),
            first.length + second.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
    }

    /**
     * 开始倒计时
     *
     * @param initialSeconds 初始秒数
     */
    private fun startCountdown(initialSeconds: Int) {
        // The counter restarts at 0, so the first tick shows initialSeconds - 1. With 5, the ticks
        // show 4, 3, 2, 1 and then 0, where updateAnswerTime stops the timer.
        remainingSeconds = 0
        countdownTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Runs on the timer thread, not the main thread.
                remainingSeconds--
                updateAnswerTime(initialSeconds + remainingSeconds)
            }
        }
        countdownTask = task

        // The first run happens immediately, then the task repeats every 1000 ms with a fixed
        // delay between runs.
        countdownTimer?.schedule(task, 0, 1000)
    }

    /**
     * 停止倒计时
     */
    private fun stopCountdown() {
        // Keys off countdownTask, which is cancelled here but not cleared, so later calls cancel
        // again harmlessly; onDestroy clears both fields.
        if (countdownTask != null) {
            countdownTask?.cancel()
            countdownTimer?.cancel()
            countdownTimer = null
        }
    }

    /**
     * 数据观察者
     */
    override fun dataObserver() {
        // Every observer below treats code 0 as success and otherwise toasts the message when one
        // is present, except basicsDetailResult, which ignores failures.
        super.dataObserver()

        // 测验统计信息
        mViewModel.examStatResult.observe(this, Observer { jsonInfo: JsonInfo<*> ->
            when (jsonInfo.code) {
                0 -> {
                    jsonInfo.result?.let {
                        // Cast to ExamCount; the stored field is later read by the click listener
                        // and showExamInfo.
                        examCount = it as ExamCount
                        // The answer card is loaded only when the server reports it hasn't been
                        // set up yet; answerCardResult is ignored.
                        if (!examCount!!.haveInitAnswerCard) {
                            // Missing ids are sent as empty strings.
                            mViewModel.initAnswerCardData(homeworkId ?: "", resourceId ?: "")
                        }

                        val studyTimeStr = TimeFormatter.formatChineseSeconds(examCount!!.studySumSecond)
                        studySumSecond = examCount!!.studySumSecond
                        // codeOne renders inline. The button switches to the continue label once
                        // any study time is recorded, and the list is refilled without setting
                        // examStateFlag, since convert ignores the flag in this state.
                        if (testFinishState == AppConstants.codeOne) {
                            if (studySumSecond > 0) {
                                findViewById<Button>(R.id.btn_start).text =
                                    getString(R.string.continue_homework_test)
                            }

                            findViewById<TextView>(R.id.tv_test_num).text = TextFormatter.format(
                                getString(
                                    R.string.test_num_and_score, examCount!!.totalNum.toString(),
                                    examCount!!.examTotalScore.toString()
                                )
                            )
                            findViewById<TextView>(R.id.tv_all_time).text =
                                getString(R.string.exam_research_time, studyTimeStr)

                            examCountTypes?.clear()
                            findViewById<TextView>(R.id.tv_test_name).text = examCount!!.examName
                            examCount!!.testFormNumList?.let {
                                examCountTypes?.addAll(it)
                                examAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            // Other states go through showExamInfo, which also starts the
                            // countdown when endTimeFlag is 0.
                            showExamInfo(examCount!!, studyTimeStr)
                        }
                    }
                }

                else -> {
                    jsonInfo.message?.let {
                        ToastUtils.showToastMessage(it)
                    }
                }
            }
        })

        // 资源列表
        mViewModel?.homeworkDetailResult?.observe(this, Observer { jsonInfo: JsonInfo<*> ->
            when (jsonInfo.code) {
                0 -> {
                    jsonInfo.result?.let {
                        updateResourceList(it as ArrayList<HomeworkResource>)
                        // Exam statistics are requested only after the resource list loads, so
                        // examStatResult always follows homeworkDetailResult.
                        mViewModel.getExamStatByResourceId(homeworkId ?: "", resourceId ?: "", "")
                    }
                }

                else -> {
                    jsonInfo.message?.let {
                        ToastUtils.showToastMessage(it)
                    }
                }
            }
        })

        // 未完成提示
        mViewModel?.notReadResult?.observe(this, Observer { jsonInfo: JsonInfo<*> ->
            findViewById<ScrollFrameLayout>(R.id.scroll_frame).also { hideLoading(it) }
            // The loading view on scroll_frame is hidden before the code is checked, so it ends on
            // success and failure alike.
            when (jsonInfo.code) {
                0 -> {
                    jsonInfo.result?.let {
                        showNotDoneDialog(findViewById<DrawerLayout>(R.id.dl_task), it as HomeWorkNoReadEntity)
                    }
                }

                else -> {
                    jsonInfo.message?.let {
                        ToastUtils.showToastMessage(it)
                    }
                }
            }
        })

        // 跳转首页
        mViewModel?.submitHomeworkResult?.observe(this, Observer { jsonInfo: JsonInfo<*> ->
            findViewById<ScrollFrameLayout>(R.id.scroll_frame).also { hideLoading(it) }
            when (jsonInfo.code) {
                0 -> {
                    // On success the o field, cast to String, is handed to intentHomeActivity.
                    intentHomeActivity(jsonInfo.o as String)
                }

                else -> {
                    jsonInfo.message?.let {
                        ToastUtils.showToastMessage(it)
                        // The task list is re-enabled only inside the message let, so a failure
                        // without a message leaves it as it was.
                        setTaskListEnabled(true)
                    }
                }
            }
        })

        // 结果不做处理
        mViewModel.answerCardResult.observe(this, Observer { })

        // 作业基础信息
        mViewModel.basicsDetailResult.observe(this, Observer { jsonInfo: JsonInfo<*> ->
            when (jsonInfo.code) {
                0 -> {
                    jsonInfo.result?.let {
                        val homeworkBean = it as HomeworkBean
                        // mSubjectName set here is what the next btn_start tap puts in the exam
                        // Bundle.
                        mHomeWorkName = homeworkBean.homeworkName
                        mSubjectName = homeworkBean.subjectName
                        studyEndTime = homeworkBean.studyEndTime
                    }
                }

                else -> {

                }
            }
        })
    }

    /**
     * Every resume re-requests data. getHomeworkDetail leads through homeworkDetailResult to
     * getExamStatByResourceId and then examStatResult, which refreshes the screen and can restart
     * the countdown that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        setViewModel(mViewModel)
        // The two requests differ only in the path string, chosen by whether testFinishState is
        // codeOne.
        if (testFinishState == AppConstants.codeOne) {
            mViewModel.getHomeworkDetail(
                homeworkId ?: "",
                "student_path_uncompletedexam"
            )
        } else {
            mViewModel.getHomeworkDetail(
                homeworkId ?: "",
                "student_path_completedexam"
            )
        }

        // Basic details are requested only when homeworkBean is set; a null schoolClassId is sent
        // as an empty string.
        homeworkBean?.let {
            mViewModel.getHomeworkBasicsDetail(
                homeworkId ?: "",
                it.schoolClassId ?: "",
                ""
            )
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The refresh event is posted only when startFlag is set; otherwise a restart does nothing
        // extra.
        if (!startFlag) return
        EventBus.getDefault().post(EventMessage(EventMessage.REFRESH_SUBJECT, null))
    }

    override fun onPause() {
        super.onPause()
        // The countdown stops whenever the screen leaves the foreground; the data chain started in
        // onResume can start a new one on return.
        stopCountdown() // 停止倒计时
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels and clears anything still scheduled; if onPause already stopped the timer,
        // cancelling again has no further effect.
        if (countdownTask != null) {
            countdownTask?.cancel()
            countdownTask = null
        }

        countdownTimer?.let {
            it.cancel()
            // purge() removes cancelled tasks from the timer's queue before the reference is
            // dropped.
            it.purge()
            countdownTimer = null
        }
    }
}
