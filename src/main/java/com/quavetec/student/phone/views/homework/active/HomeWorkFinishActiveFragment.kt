/*
 * Shows two discussion pages, the student's own answer and schoolmates' answers, in a ViewPager
 * with a tab indicator, under a swipe-refresh layout that spins while content loads. initPager
 * runs once the activity is created: it fills the titles and page fragments and binds the
 * indicator. The pager adapter is attached only later, in showContent. showContent also hides a
 * background layout when the host holds a talk entity, then stops and disables refreshing. Any
 * onEvent call sends a statistics event for the waiting page.
 */
package com.quavetec.student.phone.views.homework.active

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.indicator.IndicatorBinder
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class HomeWorkFinishActiveFragment : BaseMvvmFragment<TaskViewModel>() {
    private var activity: HomeWorkActiveActivity? = null
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not HomeWorkActiveActivity; showContent reads
        // mTalkEntity from this reference.
        activity = context as HomeWorkActiveActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_finish_active, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPager()
    }

    private fun initPager() {
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swip_refresh)
        // The spinner stays visible until showContent or hideRefresh turns it off.
        refreshLayout.isRefreshing = true
        // onActivityCreated can run again for a recreated view while this fragment instance keeps
        // its fields, so titles are rebuilt from scratch. The isEmpty check reuses the two
        // existing child fragments rather than adding duplicates.
        titles.clear()
        // Title order must match fragment order: index 0 is my answer, index 1 is schoolmates.
        titles.add(getString(R.string.discussion_my_answer_title))
        titles.add(getString(R.string.discussion_schoolmate_answer))
        if (fragments.isEmpty()) {
            fragments.add(HomeWorkMyAnswerFragment())
            fragments.add(HomeWorkSchoolMateFragment())
        }
        val vpDiscussion = requireView().findViewById<ViewPager>(R.id.vp_discussion)
        vpDiscussion.offscreenPageLimit = 2
        val appContext = MultiApp.appContext
        val indicator = requireView().findViewById<MagicIndicator>(R.id.tab_class)
        // 35 dp is converted to pixels using the host activity, and activity!! throws if the
        // fragment is detached.
        IndicatorBinder.bindTextIndicator(appContext,
            indicator,
            vpDiscussion,
            titles,
            false,
            ScreenUtils.dpToPx(35, activity!!),
            R.color.c_d24916,
            R.color.magic_indicator_normal,
            R.color.c_d24916
        )
    }

    // Reports the waiting-page event together with the recorded stay time.
    private fun trackWaitPage() {
        val params: HashMap<String, Any> = HashMap()
        // Homework name, theme and subject are sent as empty strings, and stayTime falls back to
        // an empty string when no event info is recorded.
        params["homeworkName"] = ""
        params["activeTheme"] = ""
        params["stayTime"] = StatisticsReporter.eventInfo?.stay_time ?: ""
        params["subjectName"] = ""
        StatisticsReporter.onEvent(
            getActivity()!!, "work_video_wait", params
        )
    }

    override fun onEvent(eventType: String) {
        // eventType is ignored, so every event triggers the wait-page report.
        trackWaitPage()
    }

    fun hideRefresh() {
        // Uses view? so that it does nothing once the view is gone. Disabling the layout also
        // blocks further pull-to-refresh gestures.
        view?.findViewById<SwipeRefreshLayout>(R.id.swip_refresh)
            ?.isRefreshing = false

        view?.findViewById<SwipeRefreshLayout>(R.id.swip_refresh)
            ?.isEnabled = false
    }

    fun showContent() {
        requireView().findViewById<ViewPager>(R.id.vp_discussion).apply {
            // Each call builds a new adapter over the same fragment list.
            adapter = FragmentListAdapter(childFragmentManager, fragments)
        }
        activity?.apply {
            // The background layout stays visible while the host has no talk entity.
            if (mTalkEntity != null) {
                requireView().findViewById<RelativeLayout>(R.id.rl_bg).visibility = View.GONE
            }
        }
        hideRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
