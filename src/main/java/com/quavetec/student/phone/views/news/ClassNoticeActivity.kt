/*
 * Lists the student's class notices page by page and lets them be marked read one at a time or all
 * at once. The unread count from the intent sets the clear button's color and decides whether
 * tapping it opens the confirm dialog. Each refresh or load-more asks NoticeViewModel for the
 * current page, and dataObserver keeps classNoticeList in step with the base list. Tapping a row
 * opens NoticeDetailActivity with a NoticePushBean and marks that row read locally. The dialog's
 * confirm button requests that all notices be marked read, and markAllRead updates the screen once
 * that succeeds.
 */
package com.quavetec.student.phone.views.news

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.NewsListResult
import com.quavetec.student.phone.entity.NoticeBean
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.notice.NoticePushBean
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.DateUtils
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.NoticeViewModel
import com.quavetec.student.phone.views.base.BaseRefreshActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import com.quavetec.student.phone.widget.view.ShadowLayout
import kotlinx.android.synthetic.main.activity_class_notice.*
import org.greenrobot.eventbus.EventBus

/**
 * 班级通知
 */
class ClassNoticeActivity : BaseRefreshActivity<NoticeViewModel, NoticeBean>() {

    /**
     * Unread count read from the intent extra under nameKey, or 0 when the extra is absent. Only
     * markAllRead resets it; marking a single row read does not lower it.
     */
    var classUnRead = 0
    private var noticeAdapter: LoadMoreAdapter<NoticeBean>? = null
    private val clickListener = NoticeClickListener()
    private var noticeDialog: MessageDialog? = null
    /**
     * Starts true so the first resume loads data. Each row tap sets it to whether that notice was
     * unread, so returning from the detail screen reloads only after an unread notice was opened.
     */
    private var refreshOnResume = true
    /**
     * Mirrors the rows shown, so markItemRead and markAllRead can change the flags the adapter
     * binds.
     */
    private var classNoticeList = ArrayList<NoticeBean>()

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar(this@ClassNoticeActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_class_notice
    }

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        tv_title.text = getString(R.string.notice)
        tv_right.text = getString(R.string.clear)
        view_line.visibility = View.GONE
        rl_head.setBackgroundColor(Color.parseColor("#FFFFFF"))
        iv_back.setOnClickListener(clickListener)
        tv_right.setOnClickListener(clickListener)
        classUnRead = intent.getIntExtra(AppConstants.nameKey, 0)
        // Red means there is something to clear; gray matches the state markAllRead leaves.
        if (classUnRead > 0) {
            tv_right.setTextColor(resources.getColor(R.color.red))
        } else {
            tv_right.setTextColor(resources.getColor(R.color.gray_light))
        }

    }

    override fun onRefresh() {
        super.onRefresh()
        // Refresh and load-more make the same request; which page is fetched depends only on the
        // page value held by the base class at the time.
        mViewModel.fetchNoticePageList(page, "student_path_message")
    }

    override fun onLoadMore() {
        super.onLoadMore()
        mViewModel.fetchNoticePageList(page, "student_path_message")
    }

    override fun onResume() {
        super.onResume()
        // This also does the initial load, since onResume runs after initView and the flag starts
        // true.
        if (refreshOnResume) {
            onRefresh()
        }
    }

    override fun createAdapter(list: List<NoticeBean>?): LoadMoreAdapter<*>? {
        noticeAdapter = object : LoadMoreAdapter<NoticeBean>(this@ClassNoticeActivity, rv_refresh, R.layout.item_class_notice, list) {
            @SuppressLint("ClickableViewAccessibility")
            override fun convert(holder: ItemViewHolder, item: NoticeBean?, position: Int) {
                item?.let {
                    val shadow = holder.findView<ShadowLayout>(R.id.shadow_layout)
                    val params = shadow.layoutParams as RecyclerView.LayoutParams
                    // Only the first row gets an extra 5 dp top margin.
                    if (position == 0) {
                        params.topMargin = ScreenUtils.dpToPx(5, this@ClassNoticeActivity)
                        shadow.layoutParams = params
                    }
                    holder.setText(R.id.tv_title, it.title)
                    holder.setText(R.id.tv_content,
                        TextFormatter.stripHtml(it.content ?: ""))
                    // The stored update time is parsed, then reformatted to minute precision for
                    // display.
                    val date = DateUtils.parse(it.updateTime?: "")
                    holder.setText(R.id.tv_time, DateUtils.format(date!!,
                        "yyyy-MM-dd HH:mm"))
                    // The dot shows while the notice is unread and hides once alreadyReadFlag is
                    // true.
                    holder.setVisibleOrGone(R.id.shape_view, !it.alreadyReadFlag!!)
                    // The sender line is the creator's name followed by 老师, a slash, then the
                    // class name.
                    holder.setText(R.id.tv_content_from, "${it.createUsername}老师/${it.schoolClassName}")
                    holder.itemView.setOnClickListener { _ ->
                        refreshOnResume = !it.alreadyReadFlag!!
                        val bundle = Bundle()
                        val push = NoticePushBean()
                        push.id = it.id
                        push.schoolClassId = it.schoolClassId
                        push.isClassNotice = true
                        bundle.putParcelable(AppConstants.nameKey, push)
                        openActivity(NoticeDetailActivity::class.java, bundle)
                        // Marks the local copy so the unread dot disappears without waiting for a
                        // reload.
                        markItemRead(position)
                        //用户查看通知详情页
                        StatisticsReporter.onEvent(this@ClassNoticeActivity, "news_item")
                        StatisticsReporter.trackEvent("click",
                            "student_click_message_viewdetail",
                            mEventInfoBean)
                    }
                }
            }
        }
        return noticeAdapter
    }

    private fun markItemRead(index: Int) {
        // Ignores indexes past the local list. The index is an adapter position, so it is valid
        // only while classNoticeList and the shown rows share one order.
        if (classNoticeList.size > index) {
            classNoticeList[index].alreadyReadFlag = true
            noticeAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * Runs only after the bulk request reports success. It flags every loaded notice, redraws all
     * rows and greys the clear button. Setting classUnRead to 0 makes later taps on clear show the
     * no-news toast instead of the dialog.
     */
    private fun markAllRead() {
        for (i in classNoticeList.indices) {
            classNoticeList[i].alreadyReadFlag = true
        }
        noticeAdapter?.notifyDataSetChanged()
        classUnRead = 0
        tv_right.setTextColor(resources.getColor(R.color.gray_light))
    }


    override fun dataObserver() {
        // The first page replaces classNoticeList and later pages append to it, as the base list
        // does, so markItemRead indexes the rows shown.
        mViewModel.noticePageResult.observe(this, Observer { it ->
            when {
                it.code == 0 -> {
                    sp_refresh.isRefreshing = false
                    it.result?.let {
                        val dataInfo = (it as NewsListResult)
                        dataInfo.data?.let {
                            if (page == 1) classNoticeList.clear()
                            classNoticeList.addAll(it)
                            setListData(it)
                        } ?: run {
                            // A success response with no data list still calls setListData,
                            // passing null so the base list can handle an empty page.
                            setListData(null)
                        }
                    }
                    // The end-of-list text appears only when at least one notice is loaded, so an
                    // empty list shows no end marker.
                    if (classNoticeList.size > 0) {
                        noticeAdapter?.setShowEndText(true)
                    } else {
                        noticeAdapter?.setShowEndText(false)
                    }
                }
                it.message != null -> {
                    // A failed response stops the refresh spinner and shows its message.
                    sp_refresh.isRefreshing = false
                    ToastUtils.showToastMessage(it.message!!)
                }
            }
        })

        mViewModel.alreadyReadResult.observe(this, Observer { it ->
            when (it.code) {
                0 -> {
                    // Other screens are told through EventBus to update their unread counts, then
                    // this screen clears its own.
                    EventBus.getDefault().post(EventMessage(EventMessage.UPDATE_UNREAD, null))
                    markAllRead()
                }
            }
        })
    }

    override fun reportStayEvent(eventType: String) {

    }

    private inner class NoticeClickListener : ViewClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.iv_back -> {
                    finish()
                }
                R.id.tv_right -> {
                    if (classUnRead > 0) {
                        showClearDialog()
                    } else {
                        ToastUtils.showToastMessage(getString(R.string.toast_no_news))
                    }

                }
            }
        }
    }

    private fun showClearDialog() {
        // The negative button carries the "yes" label and does the clearing. The positive button
        // is "cancel", with an empty listener, and closes the dialog through setDismissOnPositive.
        noticeDialog = MessageDialog.Builder(this)
            .setTitleRes(R.string.clear_title_notice)
            .setMessage(getString(R.string.clear_message_notice))
            .setNegativeTextRes(R.string.yes)
            .setPositiveTextRes(R.string.cancel)
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .setDismissOnPositive(true)
            .build()
            .setPositiveListener(View.OnClickListener { })
            .setNegativeListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // "all" with an empty id list asks the server to mark every notice read;
                    // success comes back through alreadyReadResult.
                    mViewModel.saveAlreadyReadNotice("all", true, ArrayList())
                }
            })
        noticeDialog!!.show()
    }
}
