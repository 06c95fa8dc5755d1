/*
 * Hosts one homework resource screen within a sequence of resources. initView reads the homework
 * and resource identity from the intent, wires the arrow buttons and swipe gestures, builds a
 * horizontal index strip and puts TaskListFragment into a side drawer. A subclass then passes the
 * full list to updateResourceList, which finds currentIndex and enables navigation. Each move
 * fills a Bundle with the keys initView reads, starts the target activity with a direction
 * animation and finishes this one. At the end of the list, checkNotReadResource and
 * showNotDoneDialog run the submit flow through TaskViewModel, and StatisticsReporter events share
 * mEventInfoBean.
 */
package com.quavetec.student.phone.views.base

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.CommonLayoutDialog
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeWorkNoReadEntity
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.homework.HomeworkResource
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.DrawableHelper
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.homework.HomeWorkDetailActivity
import com.quavetec.student.phone.views.homework.HomeWorkTestHomeActivity
import com.quavetec.student.phone.views.homework.TaskListFragment
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkResourceActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import com.quavetec.student.phone.widget.view.ScrollFrameLayout
import org.greenrobot.eventbus.EventBus

/**
 *Description:作业流程的基类
 */
abstract class BaseTaskActivity<T : BaseViewModel<*>> : BaseMvvmActivity<T>() {
    private var openMode: Int = 0//切换资源时打开资源的模式，0 表示上一项，1 表示下一项，默认是0

    /**
     * Read from the "study_time" extra and sent as the studySumSecond query value in
     * loadCourseware; it is not updated when the list arrives.
     */
    private var studyTime: Int = 0 //学习时长s

    private var scrollFrame: ScrollFrameLayout? = null

    private var taskListFragment: TaskListFragment? = null //任务列表

    private var fragmentTransaction: FragmentTransaction? = null

    private var dlTask: DrawerLayout? = null //任务列表侧边栏

    protected var eventPath: String? = null //传递进来的eventPath

    private var resourceTitle: String? = ""// 资源title

    private var homeworkSubmitCommonLayoutDialog: CommonLayoutDialog? = null

    /**
     * Taken from the resource that matches the current type and id in updateResourceList, so it
     * can differ from studyTime, which comes from the intent.
     */
    private var studySumSecond: Int = 0

    private var resourceAdapter: LoadMoreAdapter<HomeworkResource>? = null

    /**
     * Stays null until a subclass calls setViewModel or replaceViewModel; every use goes through
     * ?. so calls made before that do nothing.
     */
    private var viewModel: TaskViewModel? = null

    /**
     * The same list object is handed to resourceAdapter, so updateResourceList refills it in place
     * rather than replacing it, keeping the adapter bound to it.
     */
    protected val resourceList: MutableList<HomeworkResource>? = ArrayList()

    /**
     * Together with resourceId it identifies the open item; it keeps "0" when the activity is
     * started with the serializable HomeworkBean.
     */
    protected var resourceType: String? = "0"//当前资源类型
        private set

    /**
     * Changes only when updateResourceList finds a matching item; until then previous and next
     * work from index 0.
     */
    protected var currentIndex = 0//当前资源列表位置
        private set

    protected var studyEndTime: String? = null

    var homeworkId: String? = null //当前作业id

    var name: String? = null

    var testFinishState = 0//试卷是否已完成

    var mSubjectName: String? = null

    var mHomeWorkName: String? = null

    var resourceId: String? = null//作业resourceId

    var resourceTypeName: String? = null //题型名称

    var homeworkBean: HomeworkBean? = null

    var startFlag: Boolean = false

    /**
     * 点击事件
     */
    private val clickListener = object : ViewClickListener() {

        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.iv_back -> {
                    // homeworkBean is set only on the serializable launch path, and in that case
                    // MainActivity is opened before this screen closes.
                    if (homeworkBean != null) {
                        openActivity(MainActivity::class.java)
                    }
                    finish()
                }
                R.id.iv_last_task -> {

                    openPreviousResource()
                }
                R.id.iv_next_task -> {
                    openNextResource()
                }
                // Reports two analytics events, with the name depending on testFinishState, then
                // opens the drawer on the navigation_view panel.
                R.id.iv_right -> {
                    StatisticsReporter.onEvent(this@BaseTaskActivity, "task_slider_click")
                    StatisticsReporter.trackEvent(
                            "click",
                            if (testFinishState == AppConstants.codeOne) "student_click_uncompletedtask_tasklist" else "student_click_completedtask_tasklist"
                            , mEventInfoBean)
                    dlTask?.openDrawer(findViewById<NavigationView>(R.id.navigation_view))
                }
                else -> {
                }
            }
        }
    }

    /**
     * 获取viewmodel
     */
    protected fun getViewModel(): TaskViewModel? {
        return viewModel
    }

    /**
     * Does nothing before showTaskListFragment has created the fragment in initView.
     */
    protected fun setTaskListEnabled(enable: Boolean) {
        taskListFragment?.setCommitEnabled(enable)
    }

    /**
     * 加载学件
     */
    protected fun loadCourseware(wv_course: WebView) {
        // flag is 0 when testFinishState equals AppConstants.codeOne and 1 otherwise.
        val flag = if (testFinishState == AppConstants.codeOne) 0 else 1
        // The query is built by plain concatenation, so a null field appears as the text null;
        // user id and token come from KvStorage with "" as default.
        wv_course.loadUrl(AppConstants.serverUrl("https://www.courseware.example//zjy/mobile/#/courseware?flag=" + flag + "&homeworkId=" + homeworkId +
                "&studySumSecond=" + studyTime + "&resourceId=" + resourceId + "&userId=" + KvStorage.instance
                .get(AppConstants.userIdKey, "") + "&type=school&" + "token=" + KvStorage.instance.get(AppConstants.tokenKey, "") + "&resourceTypeName=" + resourceTypeName + "&resourceTitle=" + resourceTitle))
    }

    /**
     * 更换viewmodel
     */
    protected fun replaceViewModel(viewModel: TaskViewModel?) {
        // Accepts null, unlike setViewModel; both overwrite the same field that getViewModel
        // returns.
        this.viewModel = viewModel
    }

    /**
     * 设置viewmodel
     */
    protected fun setViewModel(viewModel: TaskViewModel) {
        this.viewModel = viewModel
    }

    /**
     * 点击切换到上一项资源
     */
    protected fun openPreviousResource() {
        // openMode is set before dealResourceTypeOpen so startActivityWithAnimation later picks
        // the backward slide pair.
        openMode = 0
        // For example, currentIndex 2 opens resourceList[1]; at index 0 only the first-resource
        // toast is shown.
        if (currentIndex > 0) {
            dealResourceTypeOpen(resourceList!![currentIndex - 1])
        } else {
            ToastUtils.showToast(R.string.tip_first_resource)
        }
    }

    /**
     * 点击切换到下一项类型
     */
    protected fun openNextResource() {
        openMode = 1
        // With an empty list nothing happens, not even a toast.
        if (resourceList!!.size > 0) {
            // With 5 items and currentIndex 3, 4 > 3 opens item 4; at currentIndex 4 the
            // end-of-list branch runs.
            if (resourceList!!.size - 1 > currentIndex) { //还有下一项
                dealResourceTypeOpen(resourceList!![currentIndex + 1])
            } else {
                // At the last item, testFinishState equal to codeOne starts the exit check; any
                // other state only shows the last-resource toast.
                if (testFinishState == AppConstants.codeOne) {
                    checkNotReadResource()
                } else {
                    ToastUtils.showToast(R.string.tip_last_resource)
                }
            }
        }
    }

    /**
     * 判断模块，启动activity
     *
     * @param hResource
     */
    fun dealResourceTypeOpen(hResource: HomeworkResource) {
        //判断当前点击的资源是否当前打开的资源，如果是，则关闭列表
        if (resourceId == hResource.id && resourceType == hResource.resourceType) {
            // Tapping the item already open just closes the drawer and starts nothing.
            closeDrawer()
            return
        }

        // These keys are the same ones initView reads, so the next screen restores ids, state and
        // subject from them.
        val bundle = Bundle()
        bundle.putString("resource_id", hResource.id)
        bundle.putString("homework_id", homeworkId)
        bundle.putString("resourceType", hResource.resourceType)
        bundle.putString("study_end_time", studyEndTime)
        bundle.putString("subjectName", mSubjectName)
        bundle.putInt("state", testFinishState)

        // Only resources with an empty resourceFormat are routed by type; any resource with a
        // format goes straight to HomeWorkResourceActivity.
        if (TextUtils.isEmpty(hResource.resourceFormat)) {
            // toInt throws on a non-numeric resourceType, while a null type yields null and falls
            // to the else branch.
            when (hResource.resourceType?.toInt()) {
                AppConstants.codeEight//主动练习
                -> {
                    startActivityWithAnimation(HomeWorkActiveActivity::class.java, bundle)
                    // startActivityWithAnimation has already called finish(); onBackPressed is
                    // then also called for this type.
                    onBackPressed()
                }
                AppConstants.codeNine
                -> {
                    startActivityWithAnimation(HomeWorkTestHomeActivity::class.java, bundle)
                    onBackPressed()
                }
                else -> openResourceActivity(bundle, hResource)
            }
        } else {
            openResourceActivity(bundle, hResource)
        }
    }

    /**
     * 关闭任务列表侧滑
     */
    fun closeDrawer() {
        // Reports the return event named by testFinishState before closing; dealResourceTypeOpen
        // also calls this when the tapped item is already open.
        StatisticsReporter.trackEvent(
                "click",
                if (testFinishState == AppConstants.codeOne) "student_click_uncompletedtasklist_return" else "student_click_completedtasklist_return"
                , mEventInfoBean)
        dlTask?.closeDrawers()
    }

    private fun openResourceActivity(bundle: Bundle, hResource: HomeworkResource) {
        // initView reads "name" into both resourceTitle and name, and "study_time" into studyTime,
        // on the new screen.
        bundle.putString("name", hResource.resourceName);
        bundle.putInt("study_time", hResource.studySumSecond);
        bundle.putString("resourceTypeName", hResource.resourceTypeName)
        startActivityWithAnimation(HomeWorkResourceActivity::class.java, bundle)
    }

    /**
     * openMode 0 uses the last_ slide pair, and any other value uses the forward pair.
     */
    private fun startActivityWithAnimation(pClass: Class<*>, pBundle: Bundle?) {
        if (openMode == 0) {
            openActivity(pClass, pBundle, R.anim.last_slide_right_in, R.anim.last_slide_left_out)
        } else {
            openActivity(pClass, pBundle, R.anim.slide_right_in, R.anim.slide_left_out)
        }
        // Every switch finishes the current screen, so moving along the list replaces the task
        // screen instead of stacking them.
        finish()
    }

    override fun initView() {
        // Two launch paths exist: a serializable HomeworkBean supplying only ids, or separate
        // extras that carry state, timing and names.
        if (intent.getSerializableExtra("serializable") != null) {
            homeworkBean = intent.getSerializableExtra("serializable") as HomeworkBean
            homeworkId = homeworkBean?.homeworkId
            resourceId = homeworkBean?.resourceId
            // testFinishState is set to 3 on this path rather than read from the intent.
            testFinishState = 3
        } else {
            resourceId = intent.getStringExtra("resource_id")
            homeworkId = intent.getStringExtra("homework_id")
            resourceType = intent.getStringExtra("resourceType")
            testFinishState = intent.getIntExtra("state", 0)
            studyEndTime = intent.getStringExtra("study_end_time")
            resourceTitle = intent.getStringExtra("name")
            studyTime = intent.getIntExtra("study_time", 0)
            mSubjectName = intent.getStringExtra("subjectName")
            mHomeWorkName = intent.getStringExtra("homework_name")
            name = intent.getStringExtra("name")
            resourceTypeName = intent.getStringExtra("resourceTypeName")
            startFlag = intent.getBooleanExtra("start_flag", false)
            eventPath = intent.getStringExtra("event_path")
        }
        // The right icon is forced visible, and all four buttons share clickListener, which
        // switches on view id.
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_last_task).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_next_task).setOnClickListener(clickListener)
        // The adapter must exist before a subclass calls updateResourceList, and setupEventInfo
        // must fill mEventInfoBean before setStatisticTags puts it into the tags.
        initTaskRecycler()
        setupEventInfo()
        setStatisticTags()
        scrollFrame = findViewById(R.id.scroll_frame)
        scrollFrame?.setOnScrollListener(object : ScrollFrameLayout.OnScrollListener {
            override fun onScroll(direction: String) {
                // A swipe in rightDirection opens the previous item and any other direction opens
                // the next, matching canScrollRight and canScrollLeft set in updateResourceList.
                if (direction == ScrollFrameLayout.rightDirection) {
                    openPreviousResource()
                } else {
                    openNextResource()
                }
            }
        })
        dlTask = findViewById(R.id.dl_task)
        // The fragment arguments copy testFinishState, resourceId and resourceType, so this must
        // run after the extras are read.
        showTaskListFragment()
    }

    /**
     * In any state other than codeOne the next icon is left as it is.
     */
    private fun updateNextTaskIcon() {
        if (testFinishState == AppConstants.codeOne) {
            findViewById<ImageView>(R.id.iv_next_task).setImageResource(R.drawable.task_next_nopic)
        }
    }

    /**
     * 更新资源列表
     */
    protected fun updateResourceList(dataList: java.util.ArrayList<HomeworkResource>) {
        // The list is refilled in place, then the adapter and the fragment are both refreshed with
        // the new data.
        resourceList?.clear()
        resourceList?.addAll(dataList)
        resourceAdapter?.notifyDataSetChanged()
        taskListFragment?.updateResources(dataList)
        // When several items match, the last match wins; when none match, currentIndex and
        // studySumSecond keep their earlier values.
        resourceList?.forEachIndexed { index, homeworkResource ->
            if (homeworkResource.resourceType == resourceType && homeworkResource.id == resourceId) {
                currentIndex = index
                studySumSecond = homeworkResource.studySumSecond
            }
        }
        // Scrolls the strip so the current index is in view.
        findViewById<RecyclerView>(R.id.rv_task).scrollToPosition(currentIndex)
        // After 100 ms, swipe flags and arrow icons are set from currentIndex; with 3 items, index
        // 0 enables left only, 1 enables both, 2 enables right and calls updateNextTaskIcon.
        findViewById<RecyclerView>(R.id.rv_task).postDelayed(object : Runnable {
            override fun run() {
                if (resourceList!!.size > 1) {
                    if (currentIndex > 0) {
                        scrollFrame?.canScrollRight = true
                        findViewById<ImageView>(R.id.iv_last_task).setImageResource(R.drawable.task_last)
                        if (currentIndex < resourceList!!.size - 1) {
                            scrollFrame?.canScrollLeft = true
                            findViewById<ImageView>(R.id.iv_next_task).setImageResource(R.drawable.task_next)
                        }
                        if (currentIndex == resourceList!!.size - 1) {
                            updateNextTaskIcon()
                        }
                    } else {
                        scrollFrame?.canScrollLeft = true
                        findViewById<ImageView>(R.id.iv_next_task).setImageResource(R.drawable.task_next)
                    }
                } else {
                    // A single-item or empty list sets no swipe flags and only updates the next
                    // icon.
                    updateNextTaskIcon()
                }
            }
        }, 100)

    }

    private fun initTaskRecycler() {
        findViewById<RecyclerView>(R.id.rv_task).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter is built on resourceList by reference, so updateResourceList only needs
        // notifyDataSetChanged.
        resourceAdapter = object : LoadMoreAdapter<HomeworkResource>(this@BaseTaskActivity, findViewById<RecyclerView>(R.id.rv_task), R.layout.item_bottom_resource, resourceList) {
            override fun convert(holder: ItemViewHolder, resource: HomeworkResource?, position: Int) {
                val tvIndex = holder.findView(R.id.tv_index) as TextView
                val selectIv = holder.findView(R.id.iv_index_mask) as ImageView
                // Labels are 1-based, so position 0 shows "1".
                tvIndex.text = (position + 1).toString()
                // The mask is shown only on the item matching both the current resourceType and
                // resourceId.
                if (resource?.resourceType == resourceType && resource?.id == resourceId) {
                    selectIv.visibility = View.VISIBLE
                } else {
                    selectIv.visibility = View.INVISIBLE
                }

                // A resourceFinishStatus equal to codeOne gets the solved background and main
                // color; anything else, including null, gets the unsolved style.
                if (resource?.resourceFinishStatus?.toInt() == AppConstants.codeOne) {
                    tvIndex.background = DrawableHelper.getDrawable(R.drawable.bg_index_resource_solved)
                    tvIndex.setTextColor(ContextCompat.getColor(MultiApp.instance!!, R.color.main_color))
                } else {
                    tvIndex.background = DrawableHelper.getDrawable(R.drawable.bg_index_resource_unsolved)
                    tvIndex.setTextColor(ContextCompat.getColor(MultiApp.instance!!, R.color.black_262))
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_task).adapter = resourceAdapter
    }

    /**
     * 打开任务列表fragment
     */
    private fun showTaskListFragment() {
        // A new fragment is created each call, and its arguments are a snapshot of the current
        // state.
        taskListFragment = TaskListFragment()
        val bundle = Bundle()
        bundle.putInt("state", testFinishState)
        bundle.putString("resource_id", resourceId)
        bundle.putString("resourceType", resourceType)
        taskListFragment?.arguments = bundle
        replaceFragment(R.id.content_layout, taskListFragment!!)
    }

    private fun replaceFragment(containId: Int, fragment: Fragment) {
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction?.replace(containId, fragment)
        fragmentTransaction?.commit()
    }

    /**
     * 构造LogBean
     *
     */
    private fun setupEventInfo() {
        // mEventInfoBean is shared by every trackEvent call here, so its path is chosen once from
        // testFinishState.
        mEventInfoBean.subject_name = mSubjectName
        mEventInfoBean.homework_id = homeworkId
        //界面通用部分
        if (testFinishState == AppConstants.codeOne) {
            mEventInfoBean.path = "student_path_uncompletedtask"
        } else {
            mEventInfoBean.path = "student_path_completedtask"
        }
    }

    /**
     * 统计应用内控件单击统计
     */
    private fun setStatisticTags() {
        // The tags carry the event name, title and mEventInfoBean for click statistics, with names
        // chosen by testFinishState.
        if (testFinishState == AppConstants.codeOne) {
            findViewById<ImageView>(R.id.iv_last_task).tag = StatisticTagBean("student_click_uncompletedtask_previoustask",
                    getString(R.string.end_title_preview), mEventInfoBean)
            findViewById<ImageView>(R.id.iv_next_task).tag = StatisticTagBean("student_click_uncompletedtask_nexttask",
                    getString(R.string.end_title_next), mEventInfoBean)
        } else {
            findViewById<ImageView>(R.id.iv_last_task).tag = StatisticTagBean("student_click_completedtask_previoustask",
                    getString(R.string.end_title_preview), mEventInfoBean)
            findViewById<ImageView>(R.id.iv_next_task).tag = StatisticTagBean("student_click_completedtask_nexttask",
                    getString(R.string.end_title_next), mEventInfoBean)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The tag on iv_right is cleared after super.onDestroy has run.
        findViewById<ImageView>(R.id.iv_right).tag = null
    }

    /**
     * 显示未查看或未完成资源的提示对话框
     */
    protected fun showNotDoneDialog(parent: ViewGroup, entity: HomeWorkNoReadEntity) {
        // A dialog that is already showing stops a second one from opening.
        if (homeworkSubmitCommonLayoutDialog != null && homeworkSubmitCommonLayoutDialog?.isShowing()!!) {
            return
        }
        val infoList = java.util.ArrayList<String>()
        val dialogView = layoutInflater.inflate(R.layout.dialog_homework_no_done, parent, false)
        homeworkSubmitCommonLayoutDialog = CommonLayoutDialog.Builder()
                .setView(dialogView)
                .setGravity(Gravity.CENTER)
                .setWidth(4 * ScreenUtils.getScreenWidth() / 5)
                .build()
        // Unviewed resources take precedence: the list shows notBrowse when it is non-empty,
        // otherwise notFinished; both are dereferenced with !!, so a null list throws.
        if (entity.notBrowse!!.size > 0) {
            infoList.addAll(entity.notBrowse!!)
        } else {
            infoList.addAll(entity.notFinished!!)
        }
        val recyclerView = dialogView!!.findViewById<RecyclerView>(R.id.rv_homework_no_done)
        val adapter = object : LoadMoreAdapter<String>(this@BaseTaskActivity, recyclerView, R.layout.item_no_done_homework, infoList) {
            override fun convert(holder: ItemViewHolder, s: String?, position: Int) {
                val num = holder.findView(R.id.tv_finish_title) as TextView
                val video = holder.findView(R.id.tv_video) as TextView
                num.text = getString(R.string.dialog_not_finished, position + 1, s)
                // The status text is set only in the notFinished mode, with the video label used
                // when the name contains tv_video_work text.
                if (entity.notBrowse!!.size <= 0) {
                    if (s?.contains(getString(R.string.tv_video_work))!!) {
                        video.text = getString(R.string.view_not_finish)
                    } else {
                        video.text = getString(R.string.do_not_finish)
                    }
                }
            }

        }
        recyclerView?.adapter = adapter
        dialogView.findViewById<TextView>(R.id.tv_dialog_cancel)?.setOnClickListener(
                object : ItemClickListener() {
                    override fun onViewClick(view: View) {
                        val view = dialogView.findViewById<TextView>(R.id.tv_dialog_cancel)
                        // The button text tells the modes apart, since only the unviewed mode sets
                        // it to button_back.
                        if (view.text == getString(com.zhihu.matisse.R.string.button_back)) {
                            StatisticsReporter.trackEvent(
                                    "click",
                                    "student_click_uncompletedtasklist_submitwithoutopen"
                                    , mEventInfoBean)
                        } else {
                            StatisticsReporter.trackEvent(
                                    "click",
                                    "student_click_uncompletedtasklist_submiuncompletecancel"
                                    , mEventInfoBean)
                        }
                        homeworkSubmitCommonLayoutDialog?.dismiss()
                    }
                }
        )
        dialogView.findViewById<TextView>(R.id.tv_dialog_sure)?.setOnClickListener(
                object : ItemClickListener() {
                    override fun onViewClick(view: View) {
                        // Disables commit in the task list, shows loading over the scroll frame
                        // and submits with "" for missing ids; the fields are then copied into
                        // mEventInfoBean for the event.
                        taskListFragment?.setCommitEnabled(false)
                        homeworkSubmitCommonLayoutDialog?.dismiss()
                        showLoading(findViewById<ScrollFrameLayout>(R.id.scroll_frame))
                        getViewModel()?.submitHomework(homeworkId ?: "", studyEndTime ?: "")
                        mEventInfoBean.homeworkId = homeworkId ?: ""
                        mEventInfoBean.studyEndTime = studyEndTime ?: ""
                        mEventInfoBean.userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
                        StatisticsReporter.trackEvent(
                                "click",
                                "student_click_uncompletedtasklist_submiuncompleteok"
                                , mEventInfoBean)
                    }
                }
        )
        // In the unviewed mode only a back button remains; the confirm button, divider and worry
        // text are hidden.
        if (entity.notBrowse!!.size > 0) {
            dialogView.findViewById<TextView>(R.id.tv_dialog_cancel).setTextColor(ContextCompat.getColor(this, R.color.main_color))
            dialogView.findViewById<TextView>(R.id.tv_default_title)?.text = getString(R.string.view_not_all)
            dialogView.findViewById<TextView>(R.id.tv_dialog_sure)?.visibility = View.GONE
            dialogView.findViewById<View>(R.id.line_ver).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.tv_dialog_cancel)?.text = getString(com.zhihu.matisse.R.string.button_back)
            dialogView.findViewById<TextView>(R.id.tv_worry)?.visibility = View.GONE
        } else {
            dialogView.findViewById<TextView>(R.id.tv_worry)?.visibility = View.VISIBLE
            // With unfinished items the title changes and the worry text is hidden; when both
            // lists are empty the list is hidden and the worry text stays visible.
            if (entity.notFinished!!.size > 0) {
                dialogView.findViewById<TextView>(R.id.tv_default_title)?.text = getString(R.string.finish_not_all)
                dialogView.findViewById<TextView>(R.id.tv_worry)?.visibility = View.GONE
            } else {
                dialogView.findViewById<RecyclerView>(R.id.rv_homework_no_done)?.visibility = View.GONE
            }
        }
        homeworkSubmitCommonLayoutDialog?.show(supportFragmentManager, "showNoDone")
    }

    /**
     * 出口判断是否查看全部资源
     */
    fun checkNotReadResource() {
        // The branch depends on the concrete subclass; for any other subclass the call does
        // nothing.
        when (this) {
            is HomeWorkActiveActivity -> {
                // Passes true to the subclass method, with "" when eventPath is null.
                saveOrUpdateDiscussionActivityAnswer(true, eventPath ?: "")
            }
            is HomeWorkResourceActivity -> {
                saveStudyTime(true)
            }
            is HomeWorkTestHomeActivity -> {
                // Shows loading on the scroll frame and asks the view model to check unread
                // resources, using "" for missing ids.
                scrollFrame?.let { showLoading(it) }
                viewModel?.checkNotReadResources(homeworkId ?: "", eventPath ?: "")

            }
        }
    }

    fun intentHomeActivity(homeworkId: String) {
        // Posts a subject refresh carrying mSubjectName and the id, then a correction refresh,
        // before closing detail screens and this one.
        EventBus.getDefault().post(EventMessage(EventMessage.REFRESH_SUBJECT, mSubjectName, homeworkId))
        EventBus.getDefault().post(EventMessage(EventMessage.REFRESH_HOMEWORK_CORRECT, null))
        ActivityStack.instance.finishActivityByClass(HomeWorkDetailActivity::class.java)
        finish()
    }

    /**
     * A "click" type reports the close event; any other type reports the stay event, and each name
     * depends on testFinishState.
     */
    override fun reportStayEvent(type: String) {
        if (type == "click") {
            StatisticsReporter.trackEvent(type,
                    if (testFinishState == AppConstants.codeOne) "student_click_uncompletedtask_close" else "student_click_completedtask_close"
                    , mEventInfoBean)
        } else {
            StatisticsReporter.trackEvent(type,
                    if (testFinishState == AppConstants.codeOne) "student_stay_uncompletedtask" else "student_stay_completedtask"
                    , mEventInfoBean)
        }
    }
}
