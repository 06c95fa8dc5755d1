/*
 * Shows one list of homework items for a single resource and state (1 pending, 2 being corrected,
 * 3 corrected), fetching pages through TaskViewModel and binding rows in an inline
 * LoadMoreAdapter. A request goes from requestListByState through loadHomeworkList to
 * viewModel.getHomeworkList, and the homeworkListResult observer then resets the highlight flags,
 * copies the rows into homeworkList, calls setListData and restarts the countdown. One shared
 * CountDownTimerSupport ticks each second, decrementing remainingTime on items due within 48 hours
 * and rebinding them. An EventBus SCROLL_WORK event sets needsHighlight so that flagged rows flash
 * once. Arguments are read in onAttach, and EventBus registration there is paired with
 * unregistration in onDestroy.
 */
package com.quavetec.student.phone.views.homework

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.homework.HomeworkListResult
import com.quavetec.student.phone.indicator.SubjectMapper
import com.quavetec.student.phone.manager.LocationHelper
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.DateUtils
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.util.TimeFormatter
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseRefreshFragment
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener
import `in`.xiandan.countdowntimer.TimerState
import java.lang.ref.WeakReference
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 作业列表项
 */
class HomeWorkListFragment : BaseRefreshFragment<TaskViewModel, HomeworkBean>() {

    // 资源id
    private var resourceId: String? = ""
    private var filterName: String? = "全部"

    // 状态 1待完成 2正在批改 3已经完成
    private var state: Int? = 1


    /**
     * Created in createAdapter and kept so that removeHomework, click handlers, timer ticks and
     * events can notify it; it is null until createAdapter runs, and every use goes through ?. for
     * that reason.
     */
    private var adapter: LoadMoreAdapter<HomeworkBean>? = null
    /**
     * One timer drives the countdown for every row; startCountDown discards the old one before
     * creating another, and onDestroy stops it.
     */
    private var countDownTimer: CountDownTimerSupport? = null

    // 常量
    private val oneDayInSeconds = 24 * 60 * 60 // 一天的秒数
    /**
     * A single map is reused for every click, so each click overwrites the keys it sets instead of
     * building a fresh map.
     */
    private val eventParams = HashMap<String, Any>()


    /**
     * Bundle.getString returns null for a missing key, so resourceId can become null here
     * (loadHomeworkList then sends ""); a missing "state" falls back to 1. The isRegistered check
     * matters because EventBus throws when an already registered subscriber registers again, which
     * would happen on a second attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let { arg ->
            resourceId = arg.getString("resource_id")
            filterName = arg.getString("name")
            state = arg.getInt("state", 1)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Inflating with a null parent means the root's XML layout parameters are not resolved against
     * the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.toe_list_fragment, null)
    }

    /**
     * Uses requireView, so this must only run once the view exists; the adapter is also stored in
     * the field for later notifications.
     */
    override fun createAdapter(list: List<HomeworkBean>?): LoadMoreAdapter<*>? {
        val mContext = requireActivity()
        val mContentView = requireView().findViewById<RecyclerView>(R.id.rv_refresh)!!
        val layoutResId = R.layout.toe_work_item

        adapter = object : LoadMoreAdapter<HomeworkBean>(mContext, mContentView, layoutResId, list) {
            // Rows are bound differently by state: state 1 shows progress, the countdown and the
            // one-time flash, while the other states show the submit time and the delay marker.
            override fun convert(holder: ItemViewHolder, data: HomeworkBean?, position: Int) {
                data?.let { item ->
                    val cl_data = holder.findView(R.id.cl_data) as ConstraintLayout
                    val layoutParams = cl_data.layoutParams as RecyclerView.LayoutParams

                    // 为列表的第一项添加顶部间距
                    if (position == 0) {
                        // Only position 0 gets the 8dp top margin, and layoutParams is assigned
                        // back so the view relayouts with it.
                        layoutParams.topMargin = ScreenUtils.dpToPx(8, this@HomeWorkListFragment.context!!)
                        cl_data.layoutParams = layoutParams
                    }

                    val imgIcon = holder.findView(R.id.toe_list_item_icon) as ImageView
                    val canShow = holder.findView(R.id.can_show) as ImageView

                    // startFlag decides can_show for every state; for state 3 the block below then
                    // overrides it with the unviewed marker.
                    if (data.startFlag) {
                        canShow.visibility = View.VISIBLE
                    } else {
                        canShow.visibility = View.GONE
                    }
                    if (state != null && state == 3) {
                        // viewFlag 0 shows the new_icon badge at a fixed width; the click handler
                        // sets viewFlag to 1 and rebinds the row, which takes this else branch and
                        // hides it.
                        if (data.viewFlag != null && data.viewFlag == 0) {
                            canShow.visibility = View.VISIBLE
                            canShow.setImageResource(R.mipmap.new_icon)
                            val iconParams = canShow.layoutParams as ConstraintLayout.LayoutParams
                            iconParams.width = resources.getDimension(R.dimen.wp_14_str).toInt()
                            canShow.layoutParams = iconParams
                        } else {
                            canShow.visibility = View.GONE
                        }
                    }
                    // subjectName is force-unwrapped here, so a row with a null subject name
                    // throws during binding.
                    SubjectMapper.setSubjectIconColor(item.subjectName!!, imgIcon)
                    val tvSubjectName = holder.findView(R.id.tv_subject_name) as TextView
                    tvSubjectName.text = data.subjectName
                    holder.setText(R.id.toe_list_item_work_name, data.homeworkName)
                    val toe_list_item_desc = holder.findView(R.id.toe_list_item_desc) as TextView
                    toe_list_item_desc.visibility = View.GONE
                    val toe_list_item_time = holder.findView(R.id.toe_list_item_time) as TextView
                    val stageImg = holder.findView(R.id.img_stage) as ImageView
                    if (state != null && state == 1) {
                        // run gives return@run a target, so a row that starts flashing skips the
                        // background reset and the marking below.
                        run {
                            toe_list_item_desc.visibility = View.VISIBLE
                            toe_list_item_desc.text = TextFormatter.format(getString(R.string.h_current_stage, data.pace, data.totalPace))
                            // An item flashes only once per data load: the position is marked true
                            // after highlighting, and it stays true until a new result or a type-3
                            // event resets it to false.
                            if (data.endTwoTimeFlag && itemHighlighted[position] != true) {
                                // needsHighlight is set only by the SCROLL_WORK event; without it
                                // a flagged row falls through and is marked handled without
                                // flashing.
                                if (needsHighlight) {
                                    highlightView(cl_data)
                                    // 闪烁过的item加入集合
                                    itemHighlighted[position] = true
                                    return@run
                                }
                            }
                            // 其他的item恢复原来的背景颜色
                            if (!highlighting) {
                                // highlighting is one flag for the whole list, so during any
                                // one-second flash no row has its background reset, and the
                                // flashing row keeps its drawable.
                                cl_data.setBackgroundColor(Color.parseColor("#10FFFFFF"))
                            }
                            // 其他的item加入集合，不需要进行闪烁动画
                            itemHighlighted[position] = true
                        }
                    }
                    // A null state is handled like the completed states here.
                    if (state == null || state != 1) {
                        tvSubjectName.visibility = View.GONE
                        // submitTime is parsed as yyyy-MM-dd HH:mm:ss and shown as yyyy-MM-dd
                        // HH:mm; a null value is passed on as an empty string.
                        toe_list_item_time.text = getString(R.string.toe_list_item_time_str, item.subjectName, DateUtils.formatTime(DateUtils.parseTime(item.submitTime ?: "", "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm"))
                        if (data.delayFlag != null) {
                            // delayFlag 0 shows the delay image and any other value hides it; a
                            // null flag hides it in the else branch.
                            data.delayFlag?.let { stageImg.visibility = if (it == 0) View.VISIBLE else View.GONE }
                        } else {
                            stageImg.visibility = View.GONE
                        }
                    } else {
                        tvSubjectName.visibility = View.VISIBLE
                        // 剩余时间在48H内且正在倒计时则显示剩余时间，否则显示截止时间
                        if (data.remainingTime in 1 until oneDayInSeconds * 2 && data.countDownState == TimerState.START) {
                            toe_list_item_time.text = getString(R.string.to_be_completed_time_str, TimeFormatter.formatChineseSeconds(data.remainingTime.toInt()))
                        } else {
                            toe_list_item_time.text = getString(R.string.complete_time_str, DateUtils.formatTime(data.studyEndTimeLong * 1000, "yyyy/MM/dd HH:mm"))
                        }
                        // 判断是否延期
                        if (data.studyEndTimeLong <= data.curDateTimeLong) {
                            stageImg.visibility = View.VISIBLE
                        } else {
                            stageImg.visibility = View.GONE
                        }
                    }
                }
            }
        }
        return adapter
    }

    /**
     * Reloads this list and then asks the parent to reload. Each cast assumes the parent type for
     * that state and throws ClassCastException if the fragment sits under a different parent.
     */
    override fun onRefresh() {
        super.onRefresh()
        requestListByState()
        when (state) {
            1 -> {
                (parentFragment as HomeWorkUnFinishFragment).loadUncompletedHomework()
            }
            2 -> {
                (parentFragment as HomeWorkCorrectingFragment).refreshHomeworkList()
            }
            3 -> {
                (parentFragment as HomeWorkCorrectedFragment).refreshData()
            }
        }
    }

    /**
     * The page that is fetched is whatever value of page the base class holds after
     * super.onLoadMore.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        requestListByState()
    }

    /**
     * 按状态请求作业列表
     */
    fun requestListByState() {
        MultiApp.instance?.getCurrentNetTime()
        when (state) {
            1 -> {
                loadHomeworkList(1, "student_path_uncompletedhomework")
            }
            2 -> {
                loadHomeworkList(2, "student_path_completedhomework")
            }
            3 -> {
                loadHomeworkList(3, "student_path_completedhomework")
            }
        }
    }

    private fun loadHomeworkList(homeworkState: Int, eventPath: String) {
        MultiApp.instance?.getCurrentNetTime()
        // A null resourceId is sent as an empty string.
        viewModel.getHomeworkList(homeworkState, page, resourceId ?: "", eventPath)
    }

    /**
     * 从列表中移除指定id的作业
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeHomework(homeworkId: String) {
        for (i in listData.indices) {
            if (homeworkId == listData[i].homeworkId) {
                listData.removeAt(i)
                adapter?.notifyDataSetChanged()
                break
            }
        }
    }

    override fun observeViewModel() {
        viewModel.homeworkListResult.observe(this, Observer { jsonInfo ->
            if (jsonInfo!!.code == 0) {
                val result = jsonInfo.result
                if (result != null) {
                    val data: MutableList<HomeworkBean>? = (result as HomeworkListResult).data
                    if (data != null) {
                        // 遍历列表，初始化状态
                        for (i in data.indices) {
                            // Clears the flash marker for each index of the new data so each row
                            // can flash once again; keys beyond the new size keep their old
                            // values.
                            itemHighlighted[i] = false
                        }
                        // homeworkList mirrors the latest page so that the SCROLL_WORK handler
                        // knows how many markers to reset.
                        homeworkList.clear()
                        homeworkList.addAll(data)
                        setListData(data)
                        // startCountDown walks listData, so it runs after setListData rather than
                        // before.
                        startCountDown() // 启动倒计时
                        if (context != null) {
                            // Location updates are started again after every successful load, as
                            // long as the fragment is attached.
                            LocationHelper.startLocationUpdates(context!!)
                        }
                    }
                } else {
                    // A successful response without a result is passed on to setListData as null.
                    setListData(null)
                }
            } else {
                onLoadFailed()
                jsonInfo.message?.let { ToastUtils.showToastMessage(it) }
            }
        })

        // The observer ignores every value, so the outcome of changeViewFlag never changes what
        // the page shows.
        viewModel.viewFlagResult.observe(this, EmptyObserver)
    }

    /**
     * The listener here has the same body as the one set in initItemClick. Both calls go through
     * adapter?., so nothing is installed if createAdapter has not run yet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initItemClick()
        this.adapter?.setItemClickListener(object : LoadMoreAdapter.OnItemActionListener {
            override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                // The position comes from the adapter and indexes listData directly, so the list
                // and the adapter must stay in step.
                val homeworkBean = listData[position]

                if (state == null || state != 1) {
                    eventParams["homeworkName"] = homeworkBean.homeworkName ?: ""
                    eventParams["subjectName"] = homeworkBean.subjectName ?: ""

                    val dateString = homeworkBean.submitTime ?: ""
                    val utcMillis = DateUtils.parseTime(dateString, "yyyy-MM-dd HH:mm:ss")
                    val localTimeString = DateUtils.formatTime(utcMillis, "yyyy/MM/dd HH:mm")
                    eventParams["homeworkFinishTime"] = localTimeString

                    StatisticsReporter.onEvent(activity!!, "work_item_finish", eventParams)
                } else {
                    // selectedPosition is recorded only for pending (state 1) items.
                    selectedPosition = position

                    eventParams["homeworkName"] = homeworkBean.homeworkName ?: ""
                    eventParams["subjectName"] = homeworkBean.subjectName ?: ""
                    eventParams["homeworkEndTime"] = DateUtils.formatTime(homeworkBean.studyEndTimeLong * 1000, "yyyy-MM-dd HH:mm")
                    StatisticsReporter.onEvent(activity!!, "work_item_wait", eventParams)
                }
                // viewFlag is changed locally and the row is rebound before the detail screen
                // opens, so the new badge is gone without waiting for the request.
                if (state != null && state == 3) {
                    // 设置已阅标识，并发起请求记录已阅数据响应是否成功不影响页面打开
                    viewModel.changeViewFlag(homeworkBean.homeworkId ?: "")
                    listData[position].viewFlag = 1
                    adapter?.notifyItemChanged(position)
                }

                val bundle = Bundle()
                bundle.putSerializable("serializable", homeworkBean)
                // state is force-unwrapped, so opening an item with a null state throws.
                bundle.putInt("state", state!!)
                openActivity(HomeWorkDetailActivity::class.java, bundle)
            }

            override fun onItemLongClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
    }

    /**
     * Installs the same click behaviour as onActivityCreated: statistics, marking the item viewed
     * for state 3, and opening the detail activity.
     */
    private fun initItemClick() {
        adapter?.setItemClickListener(object : LoadMoreAdapter.OnItemActionListener {
            override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                val homeworkBean = listData[position]

                if (state == null || state != 1) {
                    eventParams["homeworkName"] = homeworkBean.homeworkName ?: ""
                    eventParams["subjectName"] = homeworkBean.subjectName ?: ""

                    val dateString = homeworkBean.submitTime ?: ""
                    val utcMillis = DateUtils.parseTime(dateString, "yyyy-MM-dd HH:mm:ss")
                    val localTimeString = DateUtils.formatTime(utcMillis, "yyyy/MM/dd HH:mm")
                    eventParams["homeworkFinishTime"] = localTimeString

                    StatisticsReporter.onEvent(activity!!, "work_item_finish", eventParams)
                } else {
                    selectedPosition = position

                    eventParams["homeworkName"] = homeworkBean.homeworkName ?: ""
                    eventParams["subjectName"] = homeworkBean.subjectName ?: ""
                    eventParams["homeworkEndTime"] = DateUtils.formatTime(homeworkBean.studyEndTimeLong * 1000, "yyyy-MM-dd HH:mm")
                    StatisticsReporter.onEvent(activity!!, "work_item_wait", eventParams)
                }
                if (state != null && state == 3) {
                    // 设置已阅标识，并发起请求记录已阅数据响应是否成功不影响页面打开
                    viewModel.changeViewFlag(homeworkBean.homeworkId ?: "")
                    listData[position].viewFlag = 1
                    adapter?.notifyItemChanged(position)
                }

                val bundle = Bundle()
                bundle.putSerializable("serializable", homeworkBean)
                bundle.putInt("state", state!!)
                openActivity(HomeWorkDetailActivity::class.java, bundle)
            }

            override fun onItemLongClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
    }

    /**
     * 启动倒计时
     */
    private fun startCountDown() {
        // The old timer is stopped and dropped first because startTimer only creates a timer when
        // the field is null.
        if (countDownTimer != null) {
            countDownTimer?.stop()
            countDownTimer?.reset()
            countDownTimer = null
        }
        var maxTimeDiff: Long = 0
        for (i in listData.indices) {
            // MultiApp.instance is force-unwrapped here. Example: now 1000, deadlines 4600 and
            // 90000 give differences of 3600 and 89000; both are under 172800, so both rows switch
            // to START, and the timer runs for 89000000 ms.
            val timeDiff = listData[i].studyEndTimeLong - MultiApp.instance?.currentTimeSecond!!
            if (timeDiff > 0 && timeDiff < (oneDayInSeconds * 2)) { // 超过0，小于48小时
                if (timeDiff > maxTimeDiff) {
                    maxTimeDiff = timeDiff
                }
                listData[i].remainingTime = timeDiff
                listData[i].countDownState = TimerState.START
            }
        }
        if (maxTimeDiff > 0) {
            // When no row falls inside the 48-hour window, no timer is started at all.
            startTimer(maxTimeDiff * 1000)
        }
    }

    /**
     * True for the second during which a flashed row shows the item_clicked drawable.
     */
    private var highlighting = false
    /**
     * Set by the SCROLL_WORK event and read in convert to decide whether flagged rows flash.
     */
    private var needsHighlight = false
    /**
     * Maps an adapter position to whether that row's flash has been handled; true means the row
     * will not flash again until the marker is reset.
     */
    private val itemHighlighted = HashMap<Int, Boolean>()
    private val homeworkList = ArrayList<HomeworkBean>()
    /**
     * Records the last clicked pending position.
     */
    private var selectedPosition = 0

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread; highlightView
     * uses it only to post a delayed Runnable.
     */
    private class WeakHandler(fragment: HomeWorkListFragment) : Handler() {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
        }
    }

    /**
     * Swaps in the item_clicked drawable, then after 1000 ms sets the background colour and clears
     * highlighting; the Runnable keeps a strong reference to view.
     */
    private fun highlightView(view: View) {
        val lightColor = Color.parseColor("#10FFFFFF")
        view.background = ContextCompat.getDrawable(MultiApp.appContext!!, R.drawable.item_clicked)
        highlighting = true
        WeakHandler(this).postDelayed(object : Runnable {
            override fun run() {
                view.setBackgroundColor(lightColor)
                highlighting = false
            }
        }, 1000)
    }

    /**
     * Runs on the main thread, so it can touch the RecyclerView directly; only a state-1 list
     * reacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.type == EventMessage.SCROLL_WORK) {
            if (state != null && state == 1) {
                // 标记需要进行闪烁动画
                needsHighlight = true
                // 遍历该列表，根据homeworkList的数量设置初始值
                for (i in homeworkList.indices) {
                    itemHighlighted[i] = false
                }
                // 滚动到顶部
                view?.findViewById<RecyclerView>(R.id.rv_refresh)?.scrollToPosition(0)
                // A full rebind makes convert re-check every row against the reset markers and
                // needsHighlight.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A "stay" event is dropped. When state does not equal AppConstants.codeOne, including a null
     * state, the completed-homework event name is reported.
     */
    override fun onEvent(eventType: String) {
        if ("stay" == eventType) {
            return
        }
        if (state == AppConstants.codeOne) {
            eventInfo.subject_id = resourceId
            StatisticsReporter.trackEvent(
                eventType,
                "student_click_uncompletedhomework_subject",
                eventInfo
            )
        } else {
            eventInfo.subject_id = resourceId
            StatisticsReporter.trackEvent(
                eventType,
                "student_click_completedhomework_subject",
                eventInfo
            )
        }
    }

    /**
     * Does nothing while a timer exists; startCountDown clears the field beforehand. Each 1000 ms
     * tick takes one second off every START row. Example: remainingTime 1 becomes 0 and switches
     * to FINISH, so the next bind shows the deadline text.
     */
    private fun startTimer(maxTime: Long) {
        if (countDownTimer == null) {
            countDownTimer = CountDownTimerSupport(maxTime, 1000)
            countDownTimer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onCancel() {
                }

                override fun onFinish() {
                }

                override fun onTick(millisUntilFinished: Long) {
                    for (i in listData.indices) {
                        if (listData[i].countDownState == TimerState.START) {
                            val timeSpan = listData[i].remainingTime - 1
                            listData[i].countDownState = if (timeSpan <= 0) TimerState.FINISH else TimerState.START
                            // The value is clamped at zero so that it never drops below 0.
                            listData[i].remainingTime = max(0L, timeSpan)
                            // 只更新需要更新的那个位置
                            adapter?.notifyItemChanged(i)
                        }
                    }
                }
            })
            countDownTimer!!.start()
        }
    }

    /**
     * Requests data only when the page is marked visible and still empty, so returning to a filled
     * list does not reload it.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint && listData.size <= 0) requestListByState()
    }

    /**
     * Stopping the timer ends the per-second rebinds, and unregistering keeps EventBus from
     * holding this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.stop()
        countDownTimer = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        WeakHandler(this).removeCallbacksAndMessages(null)
    }

    /**
     * The request runs 200 ms after the page becomes visible and only if the list is still empty;
     * if the view does not exist yet, nothing is scheduled.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_refresh)
            if (recyclerView != null) {
                recyclerView.postDelayed(object : Runnable {
                    override fun run() {
                        if (listData.size <= 0) requestListByState()
                    }
                }, 200)
            }
        }
    }

    /**
     * One observer instance is shared by every fragment, since it keeps no state.
     */
    companion object {
        private val EmptyObserver = object : Observer<JsonInfo<*>?> {
            override fun onChanged(jsonInfo: JsonInfo<*>?) {}
        }
    }
}
