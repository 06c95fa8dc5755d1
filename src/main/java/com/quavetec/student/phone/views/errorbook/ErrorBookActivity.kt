/*
 * Shows the subjects of an error book in a four-column grid, each cell with a subject name, its
 * error count and a subject icon, and opens ExamReactActivity for the tapped subject.
 * StatusViewModel.fetchErrorBookSubjects is called on each resume and each pull-to-refresh.
 * dataObserver receives the result, stops the refresh indicator, hands the list to setListData and
 * fills the total error and total subject headers. A nonzero result code shows the returned
 * message as a toast instead.
 */
package com.quavetec.student.phone.views.errorbook

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.ErrorBookSubject
import com.quavetec.student.phone.entity.ErrorSubject
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.indicator.SubjectMapper
import com.quavetec.student.phone.react.ExamReactActivity
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.StatusViewModel
import com.quavetec.student.phone.views.base.BaseRefreshActivity
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import kotlinx.android.synthetic.main.activity_error_book.*

class ErrorBookActivity :
    BaseRefreshActivity<StatusViewModel, ErrorSubject>() {
    private var adapter: LoadMoreAdapter<ErrorSubject>? = null


    override fun initStatusBar() {
        super.initStatusBar()
        ActivityHelper.setStatusBarMode(this, true)
    }


    override fun initView() {
        view_line.visibility = View.GONE
        tv_title.text = getString(R.string.error_mine_error)
        iv_back.setOnClickListener { finish() }
    }

    override fun createAdapter(list: List<ErrorSubject>?): LoadMoreAdapter<*>? {
        // The layout manager is reset whenever an adapter is created, giving four cells per row.
        rv_refresh.layoutManager = GridLayoutManager(this, 4)
        adapter = object : LoadMoreAdapter<ErrorSubject>(this@ErrorBookActivity, rv_refresh, R.layout.item_work_list, list){
            override fun convert(holder: ItemViewHolder, item: ErrorSubject?, position: Int) {
                if (item != null) {
                    holder.setText(R.id.tv_ti_num, item.subjectName)
                    holder.setText(R.id.tv_ti_tag, getString(R.string.error_num, item.errorNum))
                    // A null subject name is passed as an empty string for the icon lookup.
                    SubjectMapper.setSubjectIconColor(item.subjectName ?: "", holder.findView<ImageView>(R.id.icon_subject_logo))
                }
                // The listener is set even when item is null; the bundle then carries null
                // subject_id and name values.
                holder.itemView.setOnClickListener(object : ItemClickListener() {
                    override fun onViewClick(view: View) {
                        val bundle = Bundle()
                        bundle.putString("subject_id", item?.subjectId)
                        bundle.putString(AppConstants.nameKey, item?.subjectName)
                        // moduleType is sent as the string "2", not as a number.
                        bundle.putString("moduleType", "2")
                        openActivity(
                            ExamReactActivity::class.java,
                            bundle
                        )
                    }

                })
            }


        }
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_error_book
    }

    override fun dataObserver() {
        mViewModel.errorBookSubjectsResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(info: JsonInfo<*>) {
                // Any nonzero code counts as failure; with a null message the observer returns
                // before clearing the refresh indicator or showing a toast.
                if (info.code != 0) {
                    val message = info.message ?: return
                    sp_refresh.isRefreshing = false
                    ToastUtils.showToastMessage(message)
                } else {
                    sp_refresh.isRefreshing = false
                    var data = info.result
                    if (data != null) {
                        // Casts the result; a result of any other type throws ClassCastException
                        // here.
                        data as ErrorBookSubject

                        // A null list skips setListData and both header updates, so the previous
                        // values stay on screen.
                        if(data.list!=null){
                            setListData(data.list as MutableList<ErrorSubject>)
                            showErrorCount(data.errorCountNum.toString())
                            tv_total_subject.text =
                                    getString(R.string.error_total_subject, data.subjectNum.toString())
                        }
                    }
                }

            }
        })
    }

    // Styles the number part of the error_total_work text: the first total.length characters get
    // 20dp green, the rest 14dp black, which relies on the formatted string beginning with total.
    // For total "12", characters 0 to 1 are large and green.
    private fun showErrorCount(total: String) {
        var style = SpannableStringBuilder(getString(R.string.error_total_work, total))
        style.setSpan(AbsoluteSizeSpan(20, true), 0, total.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(AbsoluteSizeSpan(14, true), total.length, style.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        style.setSpan(ForegroundColorSpan(Color.parseColor("#13BB74")), 0, total.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), total.length, style.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_total_work.text = style
    }


    override fun onRefresh() {
        super.onRefresh()
        mViewModel.fetchErrorBookSubjects()
    }
    // Fetching here as well as in onRefresh reloads the counts each time the screen returns to the
    // foreground.
    override fun onResume() {
        super.onResume()
        mViewModel.fetchErrorBookSubjects()
    }

    // Left empty, so this screen reports no stay event.
    override fun reportStayEvent(eventType: String) {
    }

}
