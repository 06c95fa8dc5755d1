/*
 * Shows the error-book summary (total wrong answers and subject count) and an optional entry to
 * the evaluation page, with the data loaded through StatusViewModel and drawn by the two observers
 * in observeViewModel. A visible hint starts both fetches. Each observer writes to its views and,
 * for the subject result, keeps the parsed ErrorBookSubject, which later decides whether a tab
 * click opens the error book. EventBus is registered in onActivityCreated and unregistered in
 * onDestroy. A refresh event in between only raises needRefresh, and onResume does the actual
 * reload.
 */
package com.quavetec.student.phone.views.mine

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.entity.ErrorBookSubject
import com.quavetec.student.phone.entity.ErrorSubject
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.react.ExamReactActivity
import com.quavetec.student.phone.util.TextFormatter
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.StatusViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.errorbook.ErrorBookActivity
import kotlinx.android.synthetic.main.fragment_error_book.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ErrorBookFragment: BaseMvvmFragment<StatusViewModel>() {
    /**
     * Raised by a visible hint and by refresh events. onResume clears it and reloads, and once it
     * is cleared the next visible hint can load again.
     */
    private var needRefresh = false
    /**
     * Holds the last successful ErrorBookSubject. It stays null until the first success, so a tab
     * click before that does nothing.
     */
    private var subject: ErrorBookSubject? = null

    /**
     * One listener serves both rows and dispatches on the clicked view's id.
     */
    private val clickListener = object : ViewClickListener() {
        override fun onViewClick(v: View) {
            when (v.id) {
                R.id.sl_evalau -> {
                    val bundle = Bundle()
                    // moduleType is passed as a string extra, not an int.
                    bundle.putString("moduleType", "3")
                    openActivity(ExamReactActivity::class.java, bundle)
                }
                R.id.sl_tab -> {
                    if (subject != null) {
                        // The error book opens only when the last loaded list has at least one
                        // entry. A null or empty list shows a toast instead.
                        if (subject!!.list != null && subject!!.list!!.size > 0) {
                            openActivity(ErrorBookActivity::class.java)
                        } else {
                            ToastUtils.showToastMessage(getString(R.string.toast_no_error))
                        }
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so a repeated onActivityCreated
        // is guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy rather than onDestroyView lets refresh events still set
        // needRefresh while only the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery writes needRefresh on the same thread that onResume reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // A type-2 event sets needRefresh, so the next onResume loads the totals again.
        if (msg.type == EventMessage.REFRESH_SUBJECT) {
            needRefresh = true
        }
    }


    /**
     * Needs the synthetic views, so it runs from onActivityCreated, after onCreateView has
     * inflated the layout.
     */
    private fun initListener() {
        sl_tab.setOnClickListener(clickListener)
        sl_evalau.setOnClickListener(clickListener)
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // Cleared before the fetch, so a refresh event that arrives while loading raises the
            // flag again for the next resume.
            needRefresh = false
            viewModel.fetchErrorBookSubjects()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // needRefresh doubles as a "loaded while visible" flag, so becoming visible again does
            // not reload until onResume clears it.
            if (!needRefresh) {
                needRefresh = true
                viewModel.fetchErrorBookSubjects()
            }
            // fetchAssessShowResult runs on every visible hint, unlike fetchErrorBookSubjects, so
            // the evaluation entry's visibility is rechecked each time the page is shown.
            viewModel.fetchAssessShowResult()
        }
    }

    /**
     * The string-typed event hook from the base class is left empty here.
     */
    override fun onEvent(eventType: String) {

    }


    /**
     * Formats total_wrong with the total and styles the first total.length characters at 20dp in
     * green, and the rest at 14dp in black. This assumes the formatted text begins with the total.
     * For total "12", characters 0–1 get the large green span and characters 2 to the end get the
     * small black one.
     */
    private fun showErrorCount(total: String) {
        val spannableStringBuilder = SpannableStringBuilder(getString(R.string.total_wrong, total))
        // The true flag makes the size be read in dip rather than pixels.
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(20, true), 0, total.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14, true), total.length, spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 设置颜色
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#13BB74")), 0, total.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), total.length, spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_total_work.text = spannableStringBuilder
    }

    override fun observeViewModel() {
        // A code of 0 is success. Any other code shows the server message as a toast, and only if
        // the message is non-null.
        viewModel.errorBookSubjectsResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(result: JsonInfo<*>) {
                if (result.code == 0) {
                    val data = result.result
                    // A successful result with null data leaves the summary views as they were.
                    if (data != null) {
                        tv_total_subject.visibility = View.VISIBLE
                        // The cast assumes errorBookSubjectsResult only carries ErrorBookSubject
                        // results; any other type throws ClassCastException.
                        subject = data as ErrorBookSubject
                        // A null list shows zero for both counts without calling
                        // updateSummaryView.
                        if (subject!!.list != null) {
                            updateSummaryView(subject!!.list, subject!!.errorCountNum, subject!!.subjectNum)
                        } else {
                            showErrorCount("0")
                            tv_total_subject.text = getString(R.string.error_subject_total,"0")
                        }
                    }
                } else {
                    result.message?.let { ToastUtils.showToastMessage(it) }
                }
            }
        })

        viewModel.assessShowResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(result: JsonInfo<*>) {
                if (result.code == 0) {
                    val data = result.result
                    if (data != null) {
                        // The cast assumes assessShowResult always carries a Boolean; a null
                        // result leaves sl_evalau as it was.
                        if (data as Boolean) {
                            sl_evalau.visibility = View.VISIBLE
                        } else {
                            sl_evalau.visibility = View.GONE
                        }
                    }
                } else {
                    result.message?.let { ToastUtils.showToastMessage(it) }
                }
            }
        })
    }

    /**
     * A non-empty list shows subjectNum and the styled errorCountNum. A null or empty list shows
     * zeros through error_total_count and TextFormatter instead of showErrorCount. For example,
     * three subjects with errorCountNum 17 show 3 subjects and a styled "17", while an empty list
     * shows "0" for both.
     */
    private fun updateSummaryView(subjectList: ArrayList<ErrorSubject>?, errorCountNum: Int, subjectNum: Int) {
        if (subjectList != null && subjectList.size > 0) {
            tv_total_subject.text =  getString(R.string.error_subject_total, subjectNum)
            showErrorCount(errorCountNum.toString())
        } else {
            tv_total_work.text = TextFormatter.format(getString(R.string.error_total_count, "0"))
            tv_total_subject.text = getString(R.string.error_subject_total, "0")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, because the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_error_book, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
