/*
 * Shows a tabbed pager of homework lists: a leading all-subjects tab plus one page per subject,
 * built from the subject counts that TaskViewModel returns. Loads are started by
 * refreshHomeworkList, which is called from onResume, from a delayed check in setUserVisibleHint,
 * from the retry view and from an EventBus refresh message. The observer in observeViewModel then
 * rebuilds subjects and pageFragments together, so the two lists stay index-aligned. It rebuilds
 * only when a rebuild is forced or the subject names changed. currentPage, kept current by the
 * page listener, selects the same tab index again after a rebuild.
 */
package com.quavetec.student.phone.views.homework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.SubjectBean
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeworkNumData
import com.quavetec.student.phone.indicator.IndicatorBinder
import com.quavetec.student.phone.indicator.SubjectMapper
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseFragment
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import kotlinx.android.synthetic.main.fragment_homework_correcting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class HomeWorkCorrectingFragment : BaseMvvmFragment<TaskViewModel>() {

    /**
     * Written by refreshHomeworkList and read by the observer; when true, the tabs are rebuilt
     * even if the subject names match.
     */
    private var refreshRequired = false
    private val subjects = ArrayList<SubjectBean>()
    private val pageFragments = arrayListOf<Fragment>()
    private var currentPage: Int? = 0

    /**
     * refresh data
     */
    fun refreshHomeworkList(needRefreshSubject:Boolean = false) {
        // Each call overwrites the flag, so a plain refresh issued before a forced one's response
        // arrives cancels the forced rebuild.
        refreshRequired = needRefreshSubject
        viewModel.getHomeworkSubjectNum(2, "student_path_uncompletedhomework")
    }

    private fun showRetryView() {
        // Once pages exist, a failed load keeps the current tabs instead of swapping them for the
        // retry view.
        if (pageFragments.size > 0) {
            return
        }
        sl_tab.visibility = View.GONE
        showRetryView(fl_parent, object : BaseFragment.RetryCallback {
            override fun onRetry() {
                refreshHomeworkList()
            }
        })
    }


    /**
     * judge whether subject tab need rebuild
     * return true if do not need rebuild,old subjects data equals new subjects data
     */
    private fun isSameSubjects(hBean: HomeworkNumData): Boolean {

        // This prefix stands in for the leading tab, which subjects holds as
        // getString(R.string.tab_all), so the strings can only match when that resource has the
        // same text.
        var newSubjectString = "全部"
        hBean.homeworkSubjectVoList?.run {
            // Names are joined with no separator, so only their combined text and order count;
            // with a null list the new string is just the prefix.
            for (index in 0 until this.size) {
                newSubjectString += this[index].subjectName
            }
        }

        var oldSubjectString = ""
        subjects.forEach {
            oldSubjectString += it.subjectName
        }
        return newSubjectString == oldSubjectString
    }

    private fun initPageChangeListener() {
        vp_work_wait.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
            }


        })
    }

    override fun onEvent(eventType: String) {
        val size: Int = pageFragments.size
        // A report is sent only while the current index is below the page count, so nothing is
        // sent before any pages are built.
        if (size > vp_work_wait?.currentItem!!) {
            eventInfo.path = "student_path_uncompletedhomework"
            // "click" maps to the click event name; any other type is reported as a stay.
            val innerType: String = if (eventType.equals("click"))
                "student_click_uncompletedhomework_homework"
            else "student_stay_uncompletedhomework"
            StatisticsReporter.trackEvent(eventType, innerType, eventInfo)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume while visible; once tabs exist, resuming does not reload.
        if (userVisibleHint && subjects.size <= 0) {
            refreshHomeworkList()
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            vp_work_wait?.let {
                // The empty-subjects check runs when the post fires 200 ms later, not when
                // visibility changes.
                vp_work_wait.postDelayed(object : Runnable {
                    override fun run() {
                        if (subjects.size <= 0) {
                            refreshHomeworkList()
                        }
                    }
                }, 200)
            }

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homework_correcting, null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun observeViewModel() {
        viewModel.subjectNumResult.observe(this, Observer {
            if (it.code != 0) {
                showRetryView()
                return@Observer
            }
            sl_tab.visibility = View.VISIBLE
            showContent(fl_parent)

            // A successful response with a null result shows the content but leaves the existing
            // tabs as they are.
            val hBean = it.result ?: return@Observer
            val homeworkNumData = hBean as HomeworkNumData
            if (refreshRequired || !isSameSubjects(homeworkNumData)) {

                subjects.clear()
                pageFragments.clear()

                // Index 0 is always the all tab, so subject list entry i becomes page i + 1.
                subjects.add(SubjectBean(getString(R.string.tab_all), null,
                        R.drawable.bg_tab_all, R.drawable.tab_bg_right))
                homeworkNumData.homeworkSubjectVoList?.run {
                    for (index in 0 until this.size) {
                        subjects.add(SubjectMapper.resolveSubject(homeworkNumData.homeworkSubjectVoList!![index])!!)
                    }
                }

                subjects.forEachIndexed { index, element ->
                    val f = HomeWorkListFragment()
                    val args = Bundle()
                    // Each list page is opened with state 2, the same value this fragment passes
                    // to getHomeworkSubjectNum.
                    args.putInt("state", 2)
                    args.putString("resource_id", subjects[index].subjectId)
                    args.putString("name", subjects[index].subjectName)
                    f.arguments = args
                    pageFragments.add(f)
                }

                // The existing adapter, if any, is notified before it is replaced below.
                vp_work_wait.adapter?.run {
                    vp_work_wait.adapter?.notifyDataSetChanged()
                }


                // Setting the limit to the page count keeps every list fragment alive, so
                // switching subjects does not recreate pages.
                vp_work_wait.offscreenPageLimit = pageFragments.size
                vp_work_wait.adapter = FragmentListAdapter(
                        childFragmentManager, pageFragments)

                IndicatorBinder.bindSubjectIndicator(context!!, tab_work_wait, vp_work_wait, subjects, false)
                // ViewPager clamps the index, so a previous page 4 with only 3 new pages lands on
                // page 2.
                vp_work_wait.currentItem = currentPage!!
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initPageChangeListener()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread and forces a tab rebuild whatever the subject names are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<String>) {
        if (eventMessage.type == EventMessage.REFRESH_HOMEWORK_CORRECT) {
            refreshHomeworkList(true)
        }
    }
}
