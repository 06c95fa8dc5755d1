/*
 * Shows completed homework as a ViewPager with one HomeWorkListFragment page per subject and a
 * subject tab indicator above it. refreshData asks the TaskViewModel for subject counts.
 * observeViewModel then rebuilds subjectList and fragmentList together, keeping them
 * index-aligned, or shows a retry view when the request fails. A page listener records the
 * selected page so a rebuilt pager reopens it. Refreshes come from first visibility with no
 * subjects, from the retry view, and from an EventBus REFRESH_HOMEWORK_CORRECT message, which
 * forces a rebuild.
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
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.EventMessage
import com.quavetec.student.phone.entity.homework.HomeworkNumData
import com.quavetec.student.phone.indicator.IndicatorBinder
import com.quavetec.student.phone.indicator.SubjectMapper
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseFragment
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import kotlinx.android.synthetic.main.fragment_home_work_wait.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkCorrectedFragment : BaseMvvmFragment<TaskViewModel>() {

    /**
     * Last page the user selected, reapplied after every rebuild; 0 is the "All" tab.
     */
    private var selectedIndex: Int? = 0
    /**
     * Set by refreshData before each request and read by the observer; when true, pages are
     * rebuilt even if subject names are unchanged.
     */
    private var needRefreshSubject: Boolean = false
    private val subjectList = arrayListOf<SubjectBean>()
    private val fragmentList = arrayListOf<Fragment>()

    override fun observeViewModel() {
        viewModel.subjectNumResult.observe(this@HomeWorkCorrectedFragment, Observer<JsonInfo<*>> { data ->
            if (data.code != 0) {
                setupEmptyState()
            } else {
                sl_tab.visibility = View.VISIBLE
                showContent(fl_parent)
                if (data.result != null) {
                    // Rebuilds only when forced or when the concatenated subject names differ;
                    // otherwise the current pages stay as they are.
                    if (needRefreshSubject || !isSameSubjects(data.result as HomeworkNumData)) {
                        // 重新添加
                        subjectList.clear()
                        fragmentList.clear()

                        // Entry 0 is always the "All" tab, whose subjectId is null, so its page is
                        // not limited to one subject.
                        subjectList.add(SubjectBean(
                            subjectName = this@HomeWorkCorrectedFragment.getString(R.string.tab_all),
                            subjectId = null,
                            subjectIconSelect = R.drawable.module_workwait_subject_all_on,
                            subjectIconNormal = R.drawable.module_workwait_subject_all
                        ))

                        (data.result as HomeworkNumData).apply {
                            homeworkSubjectVoList?.forEachIndexed { _, sub ->
                                subjectList.add(SubjectMapper.resolveSubject(sub)!!)
                            }
                        }
                        // Builds one page per subject at the same index, so tab i and page i
                        // always describe the same subject; state 3 matches the state sent in
                        // refreshData.
                        subjectList.forEachIndexed { index, _ ->
                            val homeworkListFragment = HomeWorkListFragment()
                            val bundle = Bundle()
                            bundle.putInt("state", 3)
                            bundle.putString("resource_id", subjectList[index].subjectId)
                            bundle.putString("name", subjectList[index].subjectName)
                            homeworkListFragment.arguments = bundle
                            fragmentList.add(homeworkListFragment)
                        }
                        if (vp_work_wait.adapter != null) {
                            //因为有变化，所以必须刷新。
                            vp_work_wait.adapter?.notifyDataSetChanged()
                        }
                        // Keeps every page alive offscreen, so switching tabs does not recreate
                        // list fragments.
                        vp_work_wait.offscreenPageLimit = fragmentList.size
                        vp_work_wait.adapter = FragmentListAdapter(childFragmentManager, fragmentList)

                        // 绑定指示器
                        tab_work_wait.apply {
                            IndicatorBinder.bindSubjectIndicator(this@HomeWorkCorrectedFragment.context!!, this, vp_work_wait, subjectList, false)
                        }
                        vp_work_wait.currentItem = selectedIndex!!
                    }
                }
            }
        })
    }

    /**
     * Compares subject names by concatenating them, so order matters. For example, an old list
     * "全部" + "Math" gives "全部Math", and a response with only Math gives the same string, so
     * nothing is rebuilt. The old side uses the All tab's name from R.string.tab_all, while the
     * new side uses a fixed prefix.
     */
    private fun isSameSubjects(hBean: HomeworkNumData): Boolean {
        var newName = "全部"

        hBean.homeworkSubjectVoList?.forEachIndexed { _, bean ->
            newName += bean.subjectName
        }

        var oldName = ""
        subjectList.forEachIndexed { _, bean ->
            oldName += bean.subjectName
        }
        return newName == oldName
    }

    private fun setupEmptyState() {
        // A failed refresh after pages exist keeps the existing pages on screen instead of
        // switching to the retry view.
        if (fragmentList.size > 0) {
            return
        }
        sl_tab.visibility = View.GONE

        // Retrying uses the default refreshData, so subjects are rebuilt only if their names
        // changed.
        showRetryView(fl_parent, object : BaseFragment.RetryCallback {
            override fun onRetry() {
                refreshData()
            }
        })
    }

    private fun setupPageListener() {
        vp_work_wait.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Stored so the next rebuild can restore this page.
                selectedIndex = position
            }
        })
    }

    /**
     * The flag is stored before the request so the observer sees the value that belongs to this
     * call.
     */
    fun refreshData(needRefreshSubject: Boolean = false) {
        this.needRefreshSubject = needRefreshSubject
        viewModel.getHomeworkSubjectNum(3, "student_path_completedhomework")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_work_wait, null)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupPageListener()
        // The check avoids registering twice if onActivityCreated runs again for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<String>) {
        // Only this message type is handled, and it always forces a full rebuild of tabs and
        // pages.
        if (eventMessage.type == EventMessage.REFRESH_HOMEWORK_CORRECT) {
            refreshData(true)
        }
    }

    override fun onEvent(eventType: String) {
        var size = fragmentList.size
        var currentFragment = vp_work_wait?.currentItem
        // Reports only when the current page index is within fragmentList, so nothing is sent
        // before the first successful load, when size is 0.
        if(size > currentFragment!!){
            // The value "click" selects the click event name; any other value is reported as a
            // stay event.
            val event = if (eventType == "click") {
                "student_click_completedhomework_homework"
            } else {
                "student_stay_completedhomework"
            }
            eventInfo.path = "student_path_completedhomework"
            StatisticsReporter.trackEvent(eventType, event, eventInfo)
        }


    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only on first visibility while no subjects exist; later visibility changes do not
        // reload.
        if (isVisibleToUser && subjectList.size <= 0) {
            refreshData()
        }
    }
}
