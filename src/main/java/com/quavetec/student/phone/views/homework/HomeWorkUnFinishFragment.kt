/*
 * Shows pending homework as a ViewPager of list pages, one for all homework and one per subject,
 * with a tab indicator above it. Loading starts when the fragment is visible and has no subjects
 * yet, or from the retry view or an event. The view model's subject-count result then rebuilds the
 * subjects and fragments lists together, index for index, and the completion result is handed to
 * the parent's progress. EventBus messages, received from onActivityCreated until onDestroy,
 * refresh single pages or jump back to the first page, and page selections go to
 * StatisticsReporter.
 */
package com.quavetec.student.phone.views.homework

import android.annotation.SuppressLint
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
import com.quavetec.student.phone.widget.view.ShadowLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * #Class Name: HomeWorkUnFinishFragment
 * #Describe 待完成作业（全部待完成+分科待完成列表）
 */
@SuppressLint("InflateParams")
class HomeWorkUnFinishFragment : BaseMvvmFragment<TaskViewModel>() {

    /**
     * Tab data in page order; after a rebuild index 0 is the all tab, and fragments holds the
     * matching list page at the same index.
     */
    private val subjects = mutableListOf<SubjectBean>()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Last selected page, put back after the pager is rebuilt; starts at the first page.
     */
    private var currentPosition: Int? = 0

    /**
     * Compares the two lists by their names joined without separators: the new side starts with
     * the literal 全部, the old side uses the stored names including the first tab's. For example,
     * [数学, 英语] gives 全部数学英语, while an empty subjects list gives an empty string, so the first
     * result always counts as changed.
     */
    private fun isSameSubjectList(hBean: HomeworkNumData): Boolean {
        var newName = "全部"
        if (hBean.homeworkSubjectVoList != null) {
            for (i in 0 until hBean.homeworkSubjectVoList!!.size) {
                newName += hBean.homeworkSubjectVoList!![i].subjectName
            }
        }
        var oldName = ""
        for (i in 0 until subjects.size) {
            oldName += subjects[i].subjectName
        }
        return newName == oldName
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homework_subject_list, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initPageListener()
    }

    override fun onResume() {
        super.onResume()
        // Loads only when visible and nothing is loaded yet, so going back to a filled fragment
        // does not reload it.
        if (userVisibleHint && subjects.size <= 0) {
            loadUncompletedHomework()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The delayed load is posted on the pager, so nothing is scheduled while there is no
            // view; onResume covers that case through userVisibleHint.
            view?.findViewById<ViewGroup>(R.id.vp_work_wait)?.postDelayed({
                if (subjects.size <= 0) {
                    loadUncompletedHomework()
                }
            }, 200L)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initPageListener() {
        requireView().findViewById<ViewPager>(R.id.vp_work_wait).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Kept so the rebuild in observeViewModel can reselect this page.
                currentPosition = position
                StatisticsReporter.trackEventWithTag("click", "student_click_completedhomework_subject",
                    subjects[position].subjectName, eventInfo)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setupPlaceholder() {
        // A failed refresh keeps pages that are already shown; the retry view appears only when
        // nothing has loaded.
        if (fragments.size > 0) {
            return
        }
        requireView().findViewById<ShadowLayout>(R.id.sl_tab).visibility = View.GONE
        showRetryView(requireView().findViewById(R.id.fl_parent), object : BaseFragment.RetryCallback {
            override fun onRetry() {
                loadUncompletedHomework()
            }
        })
    }

    fun loadUncompletedHomework() {
        // Asks for the counts with state 1, the same state each list page is given, and the
        // statistics path.
        viewModel.getHomeworkSubjectNum(1, "student_path_uncompletedhomework")
        // Also requests the completion figure, which arrives through endTwoNumResult and is passed
        // to the parent's progress.
        viewModel.getHomeworkEndTwoNum()
    }

    override fun observeViewModel() {
        viewModel.subjectNumResult.observe(this, Observer { info ->
            if (info.code != 0) {
                setupPlaceholder()
                return@Observer
            }
            // Tabs and content are shown on success even when the result is null, which leaves the
            // pages unchanged.
            requireView().findViewById<ShadowLayout>(R.id.sl_tab).visibility = View.VISIBLE
            showContent(requireView().findViewById(R.id.fl_parent))

            info.result?.let {
                val data = it as HomeworkNumData
                // Pages are rebuilt only when the subject names change; otherwise the existing
                // pages and the selected tab are kept.
                if (!isSameSubjectList(data)) {
                    subjects.clear()
                    fragments.clear()
                    // The all tab has a null subject id, which each page receives as its
                    // resource_id.
                    subjects.add(SubjectBean(getString(R.string.tab_all), null, R.drawable.selector_work_subject_all, R.drawable.selector_work_subject_bg_all))

                    if (data.homeworkSubjectVoList != null) {
                        for (i in 0 until data.homeworkSubjectVoList!!.size) {
                            subjects.add(SubjectMapper.resolveSubject(data.homeworkSubjectVoList!![i])!!)
                        }
                    }
                    // One list page per tab, each told its state, subject id and name through its
                    // arguments.
                    for (i in subjects.indices) {
                        val fragment = HomeWorkListFragment()
                        val bundle = Bundle()
                        bundle.putInt("state", 1)
                        bundle.putString("resource_id", subjects[i].subjectId)
                        bundle.putString("name", subjects[i].subjectName)
                        fragment.arguments = bundle
                        fragments.add(fragment)
                    }

                    // The old adapter is told the lists were cleared before the new adapter
                    // replaces it.
                    if (requireView().findViewById<ViewPager>(R.id.vp_work_wait).adapter != null) {
                        requireView().findViewById<ViewPager>(R.id.vp_work_wait).adapter?.notifyDataSetChanged()
                    }
                    // Keeps every page alive, so the events below can reach any page's fragment.
                    requireView().findViewById<ViewPager>(R.id.vp_work_wait).offscreenPageLimit = fragments.size
                    requireView().findViewById<ViewPager>(R.id.vp_work_wait).adapter =
                            FragmentListAdapter(childFragmentManager, fragments)
                    IndicatorBinder.bindSubjectIndicator(context!!, requireView().findViewById(R.id.tab_work_wait),
                            requireView().findViewById(R.id.vp_work_wait), subjects, false)
                    // Reselects the page chosen before the rebuild, so a refresh does not jump
                    // back to the all tab.
                    requireView().findViewById<ViewPager>(R.id.vp_work_wait).currentItem = currentPosition!!
                }
            }
        })

        // The result is read as a Double and the parent must be a HomeWorkFragment, or the casts
        // throw.
        viewModel.endTwoNumResult.observe(this, Observer { info ->
            if (info.code == 0) {
                (parentFragment as HomeWorkFragment).updateProgress(info.result as Double)
            }
        })
    }

    /**
     * Event接收消息用
     *
     * @param eventMessage Event消息
     * 2 移除作业并刷新全部及对应科目的列表
     * 3 切换到全部页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<String>) {
        // Removes the homework from the all page and from the page whose subject name equals the
        // message, and each one requests its list again.
        if (eventMessage.type == EventMessage.REFRESH_SUBJECT) {
            (fragments.firstOrNull() as HomeWorkListFragment?)?.apply {
                removeHomework(eventMessage.homeworkId)
                requestListByState()
            }
            // Reloads the counts; the tabs are rebuilt only if the subject names come back
            // different.
            loadUncompletedHomework()
            for (i in 0 until subjects.size) {
                // Only the first page with a matching name is refreshed; with no match only the
                // all page is.
                if (subjects[i].subjectName == eventMessage.message) {
                    (fragments[i] as HomeWorkListFragment).apply {
                        removeHomework(eventMessage.homeworkId)
                        requestListByState()
                    }
                    break
                }
            }
        } else if (eventMessage.type == EventMessage.SCROLL_WORK) {
            view?.findViewById<ViewPager>(R.id.vp_work_wait)?.currentItem = 0
        }
    }

    override fun onEvent(eventType: String) {
        // Reports only when the current page index points at an existing page, so nothing is sent
        // before the pages are built.
        if (fragments.size > view?.findViewById<ViewPager>(R.id.vp_work_wait)?.currentItem!!) {
            eventInfo.path = "student_path_uncompletedhomework"
            val eventName =
                if ("click" == eventType) "student_click_uncompletedhomework_homework" else "student_stay_uncompletedhomework"
            StatisticsReporter.trackEvent(eventType, eventName, eventInfo)
        }
    }
}
