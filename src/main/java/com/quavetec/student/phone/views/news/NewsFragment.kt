package com.quavetec.student.phone.views.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.NewsListResult
import com.quavetec.student.phone.entity.NoticeBean
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.homework.HomeworkBean
import com.quavetec.student.phone.entity.notice.ClassNoticeBean
import com.quavetec.student.phone.entity.notice.ClassNoticeVos
import com.quavetec.student.phone.entity.notice.UserPushDetailVo
import com.quavetec.student.phone.entity.statistics.StatisticTagBean
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.DateUtils
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.NoticeViewModel
import com.quavetec.student.phone.views.base.BaseRefreshFragment
import com.quavetec.student.phone.views.homework.HomeWorkTestHomeActivity
import com.quavetec.student.phone.views.homework.active.HomeWorkActiveActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import com.quavetec.student.phone.widget.view.ShadowLayout

class NewsFragment : BaseRefreshFragment<NoticeViewModel, ClassNoticeVos>() {
    
    private var mainActivity: MainActivity? = null
    private var confirmDialog: MessageDialog? = null
    private var readAllPending: Boolean = false
    private var unreadCount: Int = 0
    private var notReadCount: Int = 0
    private var notices: ArrayList<NoticeBean> = ArrayList()
    private var classNotices: ArrayList<ClassNoticeVos> = ArrayList()
    private var adapter: LoadMoreAdapter<ClassNoticeVos>? = null
    private var allReadDetails: ArrayList<UserPushDetailVo> = ArrayList()
    private var singleReadDetails: ArrayList<UserPushDetailVo> = ArrayList()

    private val clickListener = object : ViewClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.rl_class_notice -> {
                    val bundle = Bundle()
                    // The current unread count is handed to the class-notice screen under nameKey.
                    bundle.putInt(AppConstants.nameKey, unreadCount)
                    openActivity(ClassNoticeActivity::class.java, bundle)
                }
                R.id.tv_read -> {
                    StatisticsReporter.onEvent(context!!, "news_all_read")
                    // The prompt appears if either class notices or list items are unread. With
                    // both counters at zero, a toast is shown instead.
                    if (unreadCount + notReadCount > 0) {
                        showReadAllDialog()
                    } else {
                        ToastUtils.showToastMessage(getString(R.string.toast_no_news))
                    }
                }
                else -> {}
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be a MainActivity. Any other host makes this cast throw on
        // attach.
        mainActivity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        eventInfo.path = "student_path_message"
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_read).let { view ->
            view.tag = StatisticTagBean("student_click_message_allread", view.text.toString(), eventInfo)
        }
        requireView().findViewById<View>(R.id.tv_read).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.rl_class_notice).setOnClickListener(clickListener)
    }

    /**
     * An empty list hides the RecyclerView and shows the empty-state shadow layout in its place,
     * instead of the base list's empty view.
     */
    private fun updateListVisibility() {
        if (classNotices.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_refresh).visibility = View.VISIBLE
            requireView().findViewById<ShadowLayout>(R.id.shadow_notice).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_refresh).visibility = View.GONE
            requireView().findViewById<ShadowLayout>(R.id.shadow_notice).visibility = View.VISIBLE
            showContent(requireView().findViewById<View>(R.id.sp_refresh).parent as ViewGroup)
        }
    }

    /**
     * The badge is hidden when the count is zero or negative. Otherwise it shows the exact number.
     */
    private fun updateUnreadBadge() {
        if (unreadCount > 0) {
            requireView().findViewById<TextView>(R.id.tv_class_notice_number).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_class_notice_number).text = unreadCount.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_class_notice_number).visibility = View.GONE
        }
    }

    /**
     * Flags every loaded item as read and redraws the list, removing all red points.
     */
    private fun markAllAsRead() {
        for (i in 0 until classNotices.size) {
            classNotices[i].alreadyReadFlag = true
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * index must be a valid position in classNotices. It is updated in place and redrawn as a
     * single row.
     */
    private fun markItemAsRead(index: Int) {
        classNotices[index].alreadyReadFlag = true
        adapter?.notifyItemChanged(index)
    }

    /**
     * The first notice's content is used as the preview. A null content is shown as empty text,
     * and an empty list shows the "not found" string with the arrow hidden.
     */
    private fun updateNoticePreview() {
        if (notices.size > 0) {
            requireView().findViewById<ImageView>(R.id.img_next).visibility = View.VISIBLE
            // notices[0] is safe to read here because the size was checked just above.
            requireView().findViewById<TextView>(R.id.tv_class_notice_context).text = TextFormatter.format(notices[0].content ?: "")
        } else {
            requireView().findViewById<ImageView>(R.id.img_next).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_class_notice_context).text = getString(R.string.not_fount_class_notexist)
        }
    }

    private fun showReadAllDialog() {
        // The dialog cannot be dismissed by touching outside it but can be cancelled with back. It
        // closes itself on the positive button.
        confirmDialog = MessageDialog.Builder(activity)
            .setTitleRes(R.string.title_read_all)
            .setMessage(getString(R.string.msg_read_all))
            .setNegativeTextRes(R.string.btn_yes)
            .setPositiveTextRes(R.string.btn_no)
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .setDismissOnPositive(true)
            .build()
            .setPositiveListener(View.OnClickListener { })
            .setNegativeListener(object : View.OnClickListener {
                // Both requests below can be sent from one tap. saveAlreadyReadNotice clears the
                // class-notice unread count, and updatePushStatus marks every collected list item
                // read. Each is skipped when its own counter is already zero.
                override fun onClick(view: View) {
                    if (unreadCount > 0) {
                        viewModel.saveAlreadyReadNotice("all", true, ArrayList())
                    }
                    if (notReadCount > 0) {
                        // Set before updatePushStatus so the pushStatusResult observer treats the
                        // next success as the bulk read-all. Without it, the reply would be counted
                        // as a single-item read and only decrement notReadCount.
                        readAllPending = true
                        viewModel.updatePushStatus(allReadDetails, "")
                    }
                }
            })
        confirmDialog!!.show()
    }

    fun loadNotices() {
        // Three requests are sent together: the class-notice preview, the message list, and the
        // unread notice count. Each observer stops the refresh spinner on its own reply.
        viewModel.fetchNoticePageList(page, "student_path_message")
        viewModel.fetchPushDetailInfo()
        viewModel.getUnreadCount("notice", "")
    }

    override fun onEvent(eventType: String) {
        if (eventType == "stay") {
            StatisticsReporter.trackEvent(eventType, "student_stay_message", eventInfo)
        }
    }

    override fun observeViewModel() {
        viewModel.pushDetailInfoResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(info: JsonInfo<*>) {
                // The spinner is stopped before the code check, so a failed reply also ends the
                // refresh.
                requireView().findViewById<SwipeRefreshLayout>(R.id.sp_refresh).isRefreshing = false
                if (info.code == 0) {
                    val data = info.result
                    if (data != null) {
                        // A successful result is expected to be a ClassNoticeBean. Any other type
                        // throws at this cast.
                        val result = data as ClassNoticeBean
                        notReadCount = result.notReadNum
                        val userPushDetailVos = result.userPushDetailVos
                        if (userPushDetailVos != null) {
                            // classNotices is kept as a mirror of the adapter data, so that
                            // index-based updates in markItemAsRead line up with adapter
                            // positions.
                            classNotices.clear()
                            classNotices.addAll(userPushDetailVos)
                            // The read-all request covers every item of the list.
                            allReadDetails.clear()
                            userPushDetailVos.mapTo(allReadDetails) { UserPushDetailVo(it.pushId, it.userId) }
                            setListData(userPushDetailVos)
                        } else {
                            classNotices.clear()
                            requireView().findViewById<RecyclerView>(R.id.rv_refresh).visibility = View.GONE
                        }
                        // The end-of-list text is shown only when there is at least one item.
                        if (classNotices.size > 0) {
                            adapter?.setShowEndText(true)
                        } else {
                            adapter?.setShowEndText(false)
                        }
                        updateListVisibility()
                    }
                }
            }
        })

        viewModel.noticePageResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(info: JsonInfo<*>) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.sp_refresh).isRefreshing = false
                if (info.code != 0) {
                    info.message?.let { ToastUtils.showToastMessage(it) }
                } else {
                    val data = info.result
                    if (data != null) {
                        // Existing notices are replaced only when the reply has a non-null data
                        // list. A null list leaves the previous preview in place.
                        val noticeData = (data as NewsListResult).data
                        if (noticeData != null) {
                            notices.clear()
                            notices.addAll(noticeData)
                            updateNoticePreview()
                        }
                    }
                }
            }
        })

        viewModel.alreadyReadResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(info: JsonInfo<*>) {
                if (info.code == 0) {
                    // A successful saveAlreadyReadNotice clears both counters. Both the badge and
                    // the bottom-tab dot are refreshed so they agree.
                    unreadCount = 0
                    notReadCount = 0
                    updateUnreadBadge()
                    mainActivity?.setNewsTabPoint()
                }
            }
        })

        viewModel.pushStatusResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(info: JsonInfo<*>) {
                if (info.code == 0) {
                    // The flag is reset first, so that later single-item replies take the
                    // decrement path.
                    if (readAllPending) {
                        readAllPending = false
                        unreadCount = 0
                        notReadCount = 0
                        updateUnreadBadge()
                        mainActivity?.setNewsTabPoint()
                        markAllAsRead()
                    } else {
                        // Single-item path: each successful item read lowers the counter by one.
                        // The badge and tab dot clear only when it reaches zero. For example, with
                        // 3 unread items, the third single read brings it from 1 to 0 and clears
                        // them.
                        notReadCount--
                        if (notReadCount == 0) {
                            unreadCount = 0
                            notReadCount = 0
                            updateUnreadBadge()
                            mainActivity?.setNewsTabPoint()
                        }
                    }
                }
            }
        })

        viewModel.unreadResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(info: JsonInfo<*>) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.sp_refresh).isRefreshing = false
                if (info.code == 0) {
                    // The cast requires the server count to arrive as a Double, so 5.0 becomes 5.
                    // Any other type throws here.
                    unreadCount = (info.result as Double).toInt()
                    updateUnreadBadge()
                }
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Data is reloaded every time the page becomes visible, not only on first creation.
        if (isVisibleToUser) {
            loadNotices()
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        loadNotices()
    }

    override fun onRefresh() {
        super.onRefresh()
        viewModel.fetchNoticePageList(page, "student_path_message")
        viewModel.fetchPushDetailInfo()
        viewModel.getUnreadCount("notice", "")
    }

    /**
     * The adapter is kept in a field so that markAllAsRead and markItemAsRead can notify it. It
     * needs mainActivity to be attached already.
     */
    override fun createAdapter(data: List<ClassNoticeVos>?): LoadMoreAdapter<*>? {
        adapter = object : LoadMoreAdapter<ClassNoticeVos>(
            mainActivity!!,
            requireView().findViewById(R.id.rv_refresh),
            R.layout.item_news_list,
            data
        ) {
            @SuppressLint("ClickableViewAccessibility")
            override fun convert(holder: ItemViewHolder, item: ClassNoticeVos?, position: Int) {
                if (item != null) {
                    holder.setText(R.id.tv_title, item.title)
                    holder.setText(R.id.tv_content, TextFormatter.format(item.content ?: ""))
                    // updateTime must parse to a date. The result is forced non-null, so an
                    // unparseable or missing time fails at bind.
                    holder.setText(R.id.tv_time, DateUtils.format(DateUtils.parse(item.updateTime ?: "")!!, "yyyy-MM-dd HH:mm"))
                    // alreadyReadFlag must be non-null on every bound item. The red point shows
                    // only for unread items.
                    holder.setVisibleOrGone(R.id.red_point, !item.alreadyReadFlag!!)
                    
                    holder.itemView.setOnClickListener(object : ItemClickListener() {
                        override fun onViewClick(view: View) {
                            // Only push types "3" and "4" open a screen. Other types fall through
                            // and are only marked read.
                            val pushType = item?.pushType
                            when (pushType) {
                                "3" -> {
                                    val homeworkBean = HomeworkBean()
                                    homeworkBean.homeworkId = item.pushId
                                    homeworkBean.resourceId = item.resourceId
                                    homeworkBean.isBackToHome = false
                                    homeworkBean.schoolClassId = item.schoolClassId
                                    homeworkBean.state = AppConstants.codeThree
                                    val intent = Intent(this@NewsFragment.context, HomeWorkTestHomeActivity::class.java)
                                    intent.putExtra("serializable", homeworkBean)
                                    startActivity(intent)
                                }
                                "4" -> {
                                    val homeworkBean = HomeworkBean()
                                    homeworkBean.homeworkId = item.pushId
                                    homeworkBean.resourceId = item.resourceId
                                    homeworkBean.isBackToHome = false
                                    homeworkBean.schoolClassId = item.schoolClassId
                                    homeworkBean.state = AppConstants.codeThree
                                    val intent = Intent(this@NewsFragment.context, HomeWorkActiveActivity::class.java)
                                    intent.putExtra("serializable", homeworkBean)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                }
                            }
                            // The row is marked read locally and redrawn before the server request
                            // is sent. Only one detail is sent, so the list is cleared first.
                            if (!(item?.alreadyReadFlag!!)) {
                                markItemAsRead(position)
                                singleReadDetails.clear()
                                singleReadDetails.add(UserPushDetailVo(item.pushId, item.userId))
                                viewModel.updatePushStatus(singleReadDetails, "")
                            }
                        }
                    })
                }
            }
        }
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
