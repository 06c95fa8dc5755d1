/*
 * Hosts one interactive homework task: it picks an editable or a read-only fragment by
 * testFinishState, loads the task details and shows the theme, description and answer ways, and
 * runs a sliding panel with an optional recording panel at the bottom. In the edit state (codeOne)
 * it counts seconds spent, and saving runs as a chain of view-model calls: answer saved, then
 * study time saved, then unread resources checked, and finally a not-done dialog is shown. Each
 * step moves on only when the previous result carries a true flag in its o field. Pausing removes
 * the recording panel and reports statistics. Destroying the activity sends unsaved answers and
 * time straight through HomeworkApi.
 */
package com.quavetec.student.phone.views.homework.active

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.api.HomeworkApi
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.homework.HomeWorkNoReadEntity
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.homework.HomeworkResource
import com.quavetec.student.phone.entity.homework.TalkEntity
import com.quavetec.student.phone.entity.statistics.EventInfoBean
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.TimeUtils
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseTaskActivity
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import kotlinx.android.synthetic.main.active_main.*
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * 主要添加互动作业页面
 */
class HomeWorkActiveActivity : BaseTaskActivity<TaskViewModel>() {

    // 语音录音管理类
    private var audioPlayer: com.maple.recorder.player.AudioPlayer? = null
    // 退出提示弹窗
    private var quitRecordDialog: MessageDialog? = null

    // 是否更改编辑
    var hasChange = false

    // 已完成状态下是否已请求过详情
    private var completedRequested = false

    // 累计做作业时长（秒）
    private var stayTime = 0
    /**
     * Runs on the Timer's own thread and ticks stayTime once a second, only when started in the
     * edit state. It is cancelled in onDestroy, and a cancelled Timer cannot be scheduled again.
     */
    private val stayTimer = Timer()

    // 碎片管理事务
    private var fragmentTransaction: FragmentTransaction? = null
    // 添加和编辑，作业详情的碎片填充
    var homeActiveFragment: HomeWorkActiveFragment? = null
    // 完成作业正在审批和审批完的情况
    private var homeFinishActiveFragment: HomeWorkFinishActiveFragment? = null
    // 录音碎片
    private var homeWorkRecordFragment: HomeWorkRecordFragment? = null

    /**
     * Details of the current task, replaced by every successful activity response. In the edit
     * state, a null value makes onResume request the details again.
     */
    var mTalkEntity: TalkEntity? = null

    // 动画
    private var textShowAnimation: Animation? = null

    /**
     * Exposes the sliding panel from the layout so that code outside the activity can reach it.
     */
    val slide: SlidingUpPanelLayout
        get() = slidingUpPanelLayout

    /**
     * Answer text that is sent by saveOrUpdateDiscussionActivityAnswer and by onDestroy. After a
     * successful save it is copied into oldEdContent.
     */
    var mAnswerText: String = ""

    /**
     * File ids sent with the answer. Each id also becomes one EventInfoBean in
     * saveOrUpdateDiscussionActivityAnswer.
     */
    var answerFileList:ArrayList<String>? = arrayListOf()

    /**
     * Copies the first non-empty submitText from the loaded answers into oldEdContent as the saved
     * baseline. A null answer list, or one with only empty texts, leaves the baseline unchanged.
     */
    private fun fillAnswerText() {
        val answerList = mTalkEntity?.myAnswerList ?: return
        for (index in 0 until answerList.size) {
            if (!TextUtils.isEmpty(answerList[index].submitText)) {
                oldEdContent = (answerList[index].submitText)
                return
            }
        }
    }

    // 编辑界面内容对比
    private var oldEdContent: String = ""

    /**
     * Starts the panel at its anchor point and keeps the header and the fragment title in step
     * with the panel's position and state.
     */
    private fun initSlidingPanel() {
        slidingUpPanelLayout.panelState =
            SlidingUpPanelLayout.PanelState.ANCHORED

        slidingUpPanelLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {

            override fun onPanelSlide(panel: View, slideOffset: Float) {

                // The header fades as the panel rises: with anchorPoint 0.5, an offset of 0.5
                // gives alpha 1.0 and an offset of 1.0 gives alpha 0.
                rl_head.alpha = (1 - slideOffset) / slidingUpPanelLayout.anchorPoint
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // Title switching and the recording guard apply only in the edit state, where
                // homeActiveFragment exists.
                if (testFinishState != AppConstants.codeOne) {
                    return
                }

                val titleView = homeActiveFragment?.getTitleView()

                // Reads the layout's current panelState instead of newState, and compares states
                // by their string form.
                if (slidingUpPanelLayout.panelState.toString() ==
                    SlidingUpPanelLayout.PanelState.EXPANDED.toString()
                ) {

                    // The title changes, and the animation runs, only when the text differs, so
                    // repeated callbacks for the same state do not replay it.
                    if (titleView?.text.toString() != mTalkEntity?.title) {

                        homeActiveFragment?.getTitleView()?.text = mTalkEntity?.title

                        startTextShowAnimation(homeActiveFragment?.getTitleView()!!)

                    }
                } else if (slidingUpPanelLayout.getPanelState().toString() ==
                    SlidingUpPanelLayout.PanelState.DRAGGING.toString()
                ) {

                    // Dragging the panel while a recording panel is attached asks the user whether
                    // to leave the recording. That happens only when the edit fragment is visible.
                    if (homeWorkRecordFragment != null) {

                        if (homeActiveFragment?.isVisible!!) {
                            showQuitRecordDialog()
                        }
                    }
                } else {

                    if (titleView?.text.toString() != getString(R.string.answer_way)) {

                        homeActiveFragment?.getTitleView()?.text = getString(R.string.answer_way)

                        // Collapsing back from the expanded view hides the soft keyboard and
                        // restores the answer-way title. The animation runs only if the title actually
                        // changed.
                        ActivityHelper.hideSoftInput(this@HomeWorkActiveActivity, dl_task)

                        startTextShowAnimation(homeActiveFragment?.getTitleView())

                    }
                }
            }
        })
    }

    // 判断 fragment 是编辑。审查中还是一审查完
    private fun showHomeFragment() {
        // codeOne shows the editable fragment, while codeTwo and codeThree show the finished
        // fragment. Any other value leaves the container empty, and both fragment fields stay
        // null.
        when (testFinishState) {
            AppConstants.codeOne -> {
                homeActiveFragment = HomeWorkActiveFragment()
                replaceFragment(R.id.homework_active_layout, homeActiveFragment!!)
            }
            AppConstants.codeTwo, AppConstants.codeThree -> {
                homeFinishActiveFragment = HomeWorkFinishActiveFragment()
                replaceFragment(R.id.homework_active_layout, homeFinishActiveFragment!!)
            }
        }
    }

    /**
     * Sends a statistics event whose name depends on the state. The homework and subject names
     * come from basicsDetailResult and fall back to empty strings until it arrives.
     */
    private fun reportStayTime() {
        val eventInfo = HashMap<String, Any>()
        eventInfo["homeworkName"] = mHomeWorkName ?: ""
        eventInfo["activeTheme"] = tv_theme.getText().toString()
        eventInfo["subjectName"] = mSubjectName ?: ""
        // 如果当前的状态是编辑界面，则上报学习时长
        if (testFinishState == AppConstants.codeOne) {
            // mStayTime is divided by 1000 before TimeUtils.getMinutes, so a value of 150000
            // passes 150. The edit state reports it as studyTime, and the other states report it
            // as stayTime.
            eventInfo["studyTime"] = TimeUtils.getMinutes(mStayTime.toInt() / 1000)
            StatisticsReporter.onEvent(this, "work_active_wait", eventInfo)
        } else {
            // 否则上报停留时长
            eventInfo["stayTime"] = TimeUtils.getMinutes(mStayTime.toInt() / 1000)
            StatisticsReporter.onEvent(this, "work_active_finish", eventInfo)
        }

    }

    /**
     * Counting starts at once (delay 0) and repeats every 1000 ms, so stayTime holds whole
     * seconds. In the other states it stays at 0, and nothing is submitted for them.
     */
    private fun startStayTimer() {
        if (testFinishState == AppConstants.codeOne) {
            stayTimer.schedule(object : TimerTask() {
                override fun run() {
                    stayTime++
                }
            }, 0, 1000)
        }
    }

    /**
     * Wires every view-model result to the UI. The save chain runs through discussionAnswerData,
     * then resourceTimeData, then notReadResult.
     */
    override fun dataObserver() {
        // On success, this handler and the activityData one below update the screen in the same
        // way. A success with a null result changes nothing beyond hiding describe_bg.
        mViewModel.activityInfoData().observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {
                when (jsonInfo!!.code) {
                    0 -> {
                        describe_bg.visibility = View.GONE
                        val result = jsonInfo.result ?: return
                        // The cast assumes a code of 0 always comes with a TalkEntity result. Any
                        // other type throws ClassCastException.
                        mTalkEntity = result as TalkEntity
                        if (testFinishState == AppConstants.codeOne) {
                            homeActiveFragment?.showTalk(mTalkEntity!!)
                        } else {
                            homeFinishActiveFragment?.showContent()
                        }

                        tv_theme.text = mTalkEntity?.title

                        // An empty or null description is replaced by the describe_null string.
                        if (!TextUtils.isEmpty(mTalkEntity?.content)) {
                            tv_describe.text = mTalkEntity?.content
                        } else {
                            tv_describe.text = getString(R.string.describe_null)
                        }

                        // Each submit type name is followed by seven spaces. For names "Text" and
                        // "Voice" the label reads "Text       Voice       ", including the
                        // trailing spaces.
                        val stringBuffer = StringBuffer()

                        val submitTypeList = mTalkEntity?.submitTypeVoList!!

                        for (i in 0 until submitTypeList.size) {
                            stringBuffer.append(submitTypeList[i].submitTypeName)
                            stringBuffer.append("       ")
                        }

                        tv_answer_way.text = stringBuffer
                        fillAnswerText()
                    }
                    else -> {
                        // A failure without a message shows no toast and leaves the finished
                        // fragment's refresh indicator running.
                        jsonInfo.message?.let {
                            ToastUtils.showToastMessage(it)
                            if (testFinishState != AppConstants.codeOne)
                                homeFinishActiveFragment?.hideRefresh()
                        }
                    }
                }
            }
        })

        // Runs the same rendering as activityInfoData, for the second details request made in
        // onResume.
        mViewModel.activityData().observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {
                when (jsonInfo!!.code) {
                    0 -> {
                        describe_bg.visibility = View.GONE
                        val result = jsonInfo.result ?: return
                        mTalkEntity = result as TalkEntity
                        if (testFinishState == AppConstants.codeOne) {
                            homeActiveFragment?.showTalk(mTalkEntity!!)
                        } else {
                            homeFinishActiveFragment?.showContent()
                        }
                        tv_theme.text = mTalkEntity?.title

                        if (!TextUtils.isEmpty(mTalkEntity?.content)) {
                            tv_describe.text = mTalkEntity?.content
                        } else {
                            tv_describe.text = getString(R.string.describe_null)
                        }

                        val stringBuffer = StringBuffer()

                        val submitTypeList = mTalkEntity?.submitTypeVoList!!

                        for (i in 0 until submitTypeList.size) {
                            stringBuffer.append(submitTypeList[i].submitTypeName)
                            stringBuffer.append("       ")
                        }

                        tv_answer_way.text = stringBuffer



                        fillAnswerText()
                    }
                    else -> {
                        jsonInfo.message?.let {
                            ToastUtils.showToastMessage(it)
                            if (testFinishState != AppConstants.codeOne)
                                homeFinishActiveFragment?.hideRefresh()
                        }
                    }
                }
            }
        })

        mViewModel.homeworkDetailResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {
                when (jsonInfo!!.code) {
                    0 -> {
                        // A null resource list on success is ignored. Otherwise the list is passed
                        // to updateResourceList.
                        val list = jsonInfo.result as ArrayList<HomeworkResource>? ?: return
                        this@HomeWorkActiveActivity.updateResourceList(list)
                    }
                    else -> {
                        jsonInfo.message?.let { ToastUtils.showToastMessage(it) }

                    }
                }
            }
        })

        mViewModel.notReadResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {

                // Every outcome clears the loading overlay shown by the resourceTimeData step. The
                // next-task button is enabled again after 200 ms.
                hideLoading(this@HomeWorkActiveActivity.scroll_frame)

                iv_next_task.postDelayed({ iv_next_task.isEnabled = true }, 200)

                // The code is read through a safe call, so a null response goes to the else
                // branch, and with no message nothing is shown.
                when (jsonInfo?.code) {
                    0 -> {
                        val homeWorkNoteEntity = jsonInfo.result ?: return
                        showNotDoneDialog(this@HomeWorkActiveActivity.dl_task, homeWorkNoteEntity as HomeWorkNoReadEntity)
                    }
                    else -> {
                        jsonInfo?.message?.let { ToastUtils.showToastMessage(it) }
                    }
                }
            }
        })
        // On success, the o field holds the event path handed to intentHomeActivity. On failure,
        // the task list is enabled again, but only when a message came back.
        mViewModel.submitHomeworkResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {
                hideLoading(this@HomeWorkActiveActivity.scroll_frame)

                when (jsonInfo!!.code) {
                    0 -> {

                        val eventPath = jsonInfo.o
                        intentHomeActivity(eventPath as String)
                    }
                    else -> {
                        jsonInfo.message?.let {
                            ToastUtils.showToastMessage(it)
                            setTaskListEnabled(true)
                        }
                    }
                }
            }
        })
        // First link of the save chain. A successful save makes the current answer the new
        // baseline in oldEdContent.
        mViewModel.discussionAnswerData().observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {
                when (jsonInfo!!.code) {
                    0 -> {

                        oldEdContent = mAnswerText

                        val needShowResourceTip = jsonInfo.o
                        // When o is true, the time is saved as well, and the resource tip flag is
                        // passed on. saveStudyTime does nothing outside the edit state or when
                        // stayTime is 0, and the chain stops there.
                        if (needShowResourceTip as Boolean) {
                            saveStudyTime(true)
                        }
                        StatisticsReporter.trackEvent("click","student_click_uncompletedtask_upload", mEventInfoBean)
                    }
                    else -> {
                        jsonInfo.message?.let {
                            ToastUtils.showToastMessage(it)
                            iv_next_task.isEnabled = true
                        }
                    }
                }
            }
        })
        // Second link. A successful save resets the counter, so the seconds already sent are not
        // sent again. When o is true, the loading overlay is shown and unread resources are
        // checked.
        mViewModel.resourceTimeData().observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {
                when (jsonInfo!!.code) {
                    0 -> {
                        stayTime = 0
                        val needShowResourceTip = jsonInfo.o
                        if (needShowResourceTip as Boolean) {

                            showLoading(this@HomeWorkActiveActivity.scroll_frame)

                            mViewModel.checkNotReadResources(homeworkId ?: "", eventPath ?: "")
                        }
                    }
                    else -> {
                        // As in the answer handler, iv_next_task is enabled again only when the
                        // failure carries a message.
                        jsonInfo.message?.let {
                            ToastUtils.showToastMessage(it)
                            iv_next_task.isEnabled = true
                        }
                    }
                }
            }
        })

        // 加载作业标题
        mViewModel.basicsDetailResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {
                when (jsonInfo!!.code) {
                    0 -> {
                        val homeworkBean = jsonInfo.result ?: return
                        // Supplies the names reported by reportStayTime. A failure leaves them
                        // unchanged.
                        mHomeWorkName = (homeworkBean as HomeworkBean).homeworkName
                        mSubjectName = homeworkBean.subjectName
                    }
                    else -> {

                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.active_main

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar(this)
    }

    /**
     * The fragment is chosen from testFinishState as it stands at this call. onResume may later
     * switch the state to codeThree without replacing the fragment.
     */
    override fun initView() {
        super.initView()

        tv_title.text = getString(R.string.finish_active_title)
        view_line.visibility = View.GONE

        showHomeFragment()
        initSlidingPanel()

        iv_back.setOnClickListener { onBackPressed() }

        // Loaded once and reused by startTextShowAnimation for every title change.
        textShowAnimation = AnimationUtils.loadAnimation(this, R.anim.bullet_slide_up)

        audioPlayer = com.maple.recorder.player.AudioPlayer()

        startStayTimer()
    }

    /**
     * The positive button only dismisses the dialog, and the recording stays. The negative button
     * removes the recording panel.
     */
    fun showQuitRecordDialog() {
        quitRecordDialog = MessageDialog.Builder(this)
            .setTitleRes(R.string.exit_text)
            .setMessage(getString(R.string.quit_record_tips))
            .setNegativeTextRes(R.string.cancel_text)
            .setPositiveTextRes(R.string.sure_text)
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .setDismissOnPositive(true)
            .build()
            .setPositiveListener(View.OnClickListener { })
            .setNegativeListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    removeRecordBottom()
                }
            })
        quitRecordDialog!!.show()
    }

    override fun onBackPressed() {

        // While the recording panel is visible, back opens the quit dialog, and the activity stays
        // open.
        if (homeWorkRecordFragment != null) {
            if (homeWorkRecordFragment?.isVisible == true) {
                showQuitRecordDialog()
                return
            }
        }

        // A homeworkBean that asks to return home (a push, which cleared the stack) opens
        // MainActivity before this activity finishes. With no homeworkBean, nothing extra is opened.
        if(homeworkBean != null && homeworkBean?.isBackToHome!!){
            openActivity(MainActivity::class.java)
        }
        super.onBackPressed()

    }


    /**
     * The timer is stopped before the final uploads, so the stayTime sent is the last count.
     */
    override fun onDestroy() {
        super.onDestroy()
        stayTimer.cancel()
        // Unsaved edits are uploaded without the resource tip on the way out, followed by the
        // study time (edit state only). The view model is already cleared here, so both go to the
        // server directly and nothing waits for their answers.
        if (testFinishState == AppConstants.codeOne && hasChange) {
            HomeworkApi.saveDiscussionAnswer(MutableLiveData(), mAnswerText, homeworkId ?: "", resourceId ?: "", answerFileList, false, eventPath ?: "")
        }
        if (testFinishState == AppConstants.codeOne && stayTime > 0) {
            HomeworkApi.updateResourceTimeInfo(MutableLiveData(), homeworkId ?: "", resourceId ?: "", stayTime, false)
        }
    }

    /**
     * Each pause removes any recording panel and sends one statistics event, so a screen that is
     * paused several times reports several times.
     */
    override fun onPause() {
        super.onPause()
        removeRecordBottom()
        reportStayTime()
    }

    /**
     * Runs on every resume. The homework detail is fetched each time, with a path name chosen by
     * state.
     */
    override fun onResume() {
        super.onResume()
        setViewModel(mViewModel)
        // A homeworkBean forces the finished state and replaces homeworkId and resourceId with its
        // own values.
        if (homeworkBean != null) {
            testFinishState = AppConstants.codeThree
            this.homeworkId = homeworkBean!!.homeworkId
            this.resourceId = homeworkBean!!.resourceId
        }

        if (AppConstants.codeOne == testFinishState) {
            mViewModel.getHomeworkDetail(homeworkId ?: "", "student_path_uncompletedtask")
        } else {
            mViewModel.getHomeworkDetail(homeworkId ?: "", "student_path_completedtask")
        }

        // In the edit state, details are requested on every resume until mTalkEntity has been
        // loaded. In the other states, completedRequested limits the request to the first resume.
        if (mTalkEntity == null && AppConstants.codeOne == testFinishState) {
            // homeworkId and resourceId must be non-null here, because the !! operator throws
            // otherwise.
            mViewModel.getActivityInfoByResourceId(homeworkId!!, resourceId!!, "student_path_uncompletedtask")
        } else if (AppConstants.codeOne != testFinishState && !this.completedRequested) {
            this.completedRequested = true
            mViewModel.getActivityByResourceId(homeworkId!!, resourceId!!, "student_path_completedtask")
        }

        // The basics detail, which supplies the names used in reports, is requested only when a
        // homeworkBean is present. Its schoolClassId falls back to an empty string.
        if (homeworkBean != null) {
            mViewModel.getHomeworkBasicsDetail(homeworkId!!,homeworkBean?.schoolClassId ?: "", "")
        }
    }

    /**
     * 移除底部布局
     */
    fun removeRecordBottom() {
        // Does nothing when no recording panel is attached. Clearing the field afterwards makes
        // the back and drag checks treat the panel as gone.
        if (homeWorkRecordFragment != null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            this.fragmentTransaction = beginTransaction
            beginTransaction?.remove(homeWorkRecordFragment!!)
            // commitAllowingStateLoss does not throw when the state has already been saved, so
            // this also works when called during pause.
            this.fragmentTransaction?.commitAllowingStateLoss()

            homeWorkRecordFragment = null
        }
    }

    /**
     * 保存作业并上传
     */
    fun saveOrUpdateDiscussionActivityAnswer(needShowResourceTip: Boolean, eventPath: String) {
        // Works only in the edit state. The save result comes back through discussionAnswerData,
        // which starts the rest of the chain.
        if (testFinishState == AppConstants.codeOne) {
            val studentId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
            val voiceList = ArrayList<EventInfoBean>()
            mViewModel.saveDiscussionAnswer(mAnswerText, homeworkId ?: "", resourceId ?: "", answerFileList, needShowResourceTip, eventPath)

            // Builds one event entry for the text plus one entry per file id. With two files in
            // answerFileList the list holds three entries.
            val fileInfo = EventInfoBean()
            fileInfo.submitText = mAnswerText
            fileInfo.resourceId = resourceId ?: ""
            fileInfo.homeworkId = homeworkId ?: ""

            fileInfo.studentId = studentId

            voiceList.add(fileInfo)

            if (answerFileList != null) {
                for (i in 0 until answerFileList!!.size) {
                    if (answerFileList!!.size > 0) {
                        val info = EventInfoBean().apply {
                            homeworkId = this@HomeWorkActiveActivity.homeworkId ?: ""
                            resourceId = this@HomeWorkActiveActivity.resourceId ?: ""
                            fileId = answerFileList!![i]
                            this.studentId = studentId
                        }
                        voiceList.add(info)
                    }
                }
            }
        }
    }

    /**
     * 保存学习时长
     */
    fun saveStudyTime(
        needShowResourceTip: Boolean = false
    ) {
        // The default of false sends the time without asking for the unread-resource check.
        if (testFinishState == AppConstants.codeOne) {
            submitStudyTime(needShowResourceTip)
        }
    }

    /**
     * Each call attaches a new recording fragment in record_layout, replacing any earlier one in
     * that container.
     */
    fun showRecordBottom() {
        homeWorkRecordFragment = HomeWorkRecordFragment()
        this.replaceFragment(R.id.record_layout, homeWorkRecordFragment!!)
    }

    /**
     * 提交累计做作业时长
     */
    private fun submitStudyTime(needShowResourceTip: Boolean) {
        // A count of 0 sends nothing, so resourceTimeData never fires and the chain ends here.
        if (stayTime > 0) {
            mViewModel.updateResourceTimeInfo(homeworkId ?: "", resourceId ?: "", stayTime,needShowResourceTip)
        }
    }

    /**
     * A null view is ignored. Setting the animation before starting it ties it to the view.
     */
    fun startTextShowAnimation(textView: TextView?) {
        textView?.setAnimation(textShowAnimation)
        textView?.startAnimation(textShowAnimation)
    }

    /**
     * Hands the recorded file to the edit fragment and then closes the recording panel. The upload
     * is skipped when that fragment is null.
     */
    fun uploadFile(file: File) {
        homeActiveFragment?.uploadFile(file)
        removeRecordBottom()
    }

    /**
     * Slides fragments in and out from the bottom for both forward and back-stack moves. The
     * transaction is kept in the same fragmentTransaction field that removeRecordBottom uses.
     */
    private fun replaceFragment(containerViewId: Int, fragment: Fragment) {
        this.fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction?.setCustomAnimations(
            R.anim.push_bottom_up,
            R.anim.push_bottom_down,
            R.anim.push_bottom_up,
            R.anim.push_bottom_down
        )
        this.fragmentTransaction?.replace(containerViewId, fragment)
        this.fragmentTransaction?.commitAllowingStateLoss()
    }
}
