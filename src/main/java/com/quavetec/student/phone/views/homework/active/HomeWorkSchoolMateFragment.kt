/*
 * Shows a paged list of classmates' answers for the host activity's homework and resource, and
 * opens one answer's detail in a child fragment placed over the list. Loading starts the first
 * time the page becomes visible and continues with each load-more request. Results come back
 * through the view model's activityStudentResult observer, which hands the list to the base class
 * or reports the failure. The host activity supplies the ids, the subject name and a sliding
 * container whose scrollable view must point at this list whenever the page is shown or the detail
 * is removed.
 */
package com.quavetec.student.phone.views.homework.active

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.homework.DiscussBean
import com.quavetec.student.phone.entity.homework.TalkEntitySchoolAnswerResult
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.RatingBarSizer
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseRefreshFragment
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import per.wsj.library.AndRatingBar

class HomeWorkSchoolMateFragment : BaseRefreshFragment<TaskViewModel, DiscussBean>() {


    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws a
     * ClassCastException.
     */
    private var hostActivity: HomeWorkActiveActivity? = null
    private var transaction: FragmentTransaction? = null
    private var answerFragment: HomeWorkSchoolAnswerFragment? = null
    /**
     * Makes setUserVisibleHint request the first page only once for each fragment instance.
     */
    private var loaded: Boolean = false

    /**
     * 添加fragment 动画
     */
    private fun replaceFragment(containerViewId: Int, fragment: Fragment) {
        // The detail is added rather than replaced, so it stacks over the list in the container
        // until showAnswerFragment removes it. commitAllowingStateLoss lets the commit run after
        // the state is saved without throwing, at the cost of that change being lost on restore.
        transaction = childFragmentManager.beginTransaction()
        transaction?.setCustomAnimations(R.anim.pull_out_from_right, R.anim.pull_out_to_left, R.anim.pull_out_from_right, R.anim.pull_out_to_left)
        transaction?.add(containerViewId, fragment)
        transaction?.commitAllowingStateLoss()
    }

    private var adapter: LoadMoreAdapter<DiscussBean>? = null
    private fun loadDiscussions() {
        // Missing ids fall back to an empty string. The page number comes from the base class.
        viewModel.getActivityStudentByResourceId(hostActivity?.homeworkId ?: "", hostActivity?.resourceId ?: "", page, "student_path_completedtask")
    }

    private fun updateScrollableView() {
        // Called when the page is shown and after the detail is removed, so the host's slide
        // tracks this list's RecyclerView. Before the view exists it passes null.
        hostActivity?.slide?.setScrollableView(view?.findViewById<RecyclerView>(R.id.rv_refresh))
    }

    /**
     * Despite the name, this removes the detail fragment and returns to the list. It needs a row
     * click to have set answerFragment first.
     */
    fun showAnswerFragment() {
        transaction = childFragmentManager.beginTransaction()
        transaction?.remove(answerFragment!!)
        transaction?.commitAllowingStateLoss()
        updateScrollableView()
    }

    /**
     * 观察数据
     */
    override fun observeViewModel() {
        //同学答案列表
        viewModel.activityStudentResult.observe(this, Observer {
            when (it.code) {
                0 -> {
                    // Code 0 is success: the refresh spinner stops and pull-to-refresh is turned
                    // off, so later pages arrive only through load-more.
                    view!!.findViewById<SwipeRefreshLayout>(R.id.sp_refresh).isRefreshing = false
                    view!!.findViewById<SwipeRefreshLayout>(R.id.sp_refresh).isEnabled = false
                    // A null result is passed on as a null list, which leaves the empty case to
                    // setListData.
                    var data: TalkEntitySchoolAnswerResult? = it.result as TalkEntitySchoolAnswerResult?
                    data?.let {
                        setListData(it.data)
                    } ?: setListData(null)
                }
                else -> {
                    // Any non-zero code goes to the base class failure handling, and the server
                    // message is shown as a toast when present.
                    onLoadFailed()
                    it.message?.let {
                        ToastUtils.showToastMessage(it)
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as HomeWorkActiveActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_active_schoolmate, container, false)
    }

    override fun onEvent(eventType: String) {
    }

    override fun onLoadMore() {
        super.onLoadMore()
        loadDiscussions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createAdapter(list: List<DiscussBean>?): LoadMoreAdapter<*>? {
        // setPadding takes pixels, so this bottom gap is not scaled by screen density.
        view!!.findViewById<RecyclerView>(R.id.rv_refresh).setPadding(0, 0, 0, 200)
        adapter = object : LoadMoreAdapter<DiscussBean>(activity!!, view!!.findViewById(R.id.rv_refresh), R.layout.item_active_discuss_list, list) {
            // Binds one row. A null item leaves the recycled row's old content unchanged.
            override fun convert(holder: ItemViewHolder, item: DiscussBean?, position: Int) {
                item?.apply {
                    holder.setText(R.id.tv_active_schoolmate_name, studentName)
                    //学生头像
                    ImageLoader.loadCenterCropCached(studentAvatarFileId, holder.findView<ImageView>(R.id.iv_active_schoolmate_icon), R.drawable.avatar_student_profile)
                    // 老师未批改时显示提示文字,批改后显示老师的星级
                    teacherComment?.let {
                        // The no-comment text shows when the comment object is missing or when
                        // both its text and its star level are null. Otherwise a read-only rating
                        // bar shows.
                        if (it.teacherComment == null && it.teacherStarLevel == null) {
                            holder.setVisibleOrGone(R.id.arb_active_schoolmate, false)
                            holder.setVisibleOrGone(R.id.tv_active_schoolmate_star, true)
                            holder.setText(R.id.tv_active_schoolmate_star, this@HomeWorkSchoolMateFragment.getString(R.string.teacher_no_comment))
                        } else {
                            (holder.findView(R.id.arb_active_schoolmate) as AndRatingBar).setIsIndicator(true)
                            holder.setVisibleOrGone(R.id.arb_active_schoolmate, true)
                            holder.setVisibleOrGone(R.id.tv_active_schoolmate_star, false)
                            it.teacherStarLevel?.apply {
                                // The star count rounds the level up, so a level of 3.5 gives 4
                                // stars with 3.5 filled, and the bar is resized to fit 4 stars. A
                                // null level sets the rating to 0 but keeps the star count from
                                // before.
                                val starCount = Math.ceil(this).toInt()
                                (holder.findView(R.id.arb_active_schoolmate) as AndRatingBar).setNumStars(starCount)
                                // 设置星级评分控件的宽度
                                RatingBarSizer.setRatingBarWidth(holder.findView(R.id.arb_active_schoolmate) as AndRatingBar, starCount, this@HomeWorkSchoolMateFragment.activity!!)
                                (holder.findView(R.id.arb_active_schoolmate) as AndRatingBar).setRating(this.toFloat())
                            } ?: (holder.findView(R.id.arb_active_schoolmate) as AndRatingBar).setRating(0.0f)
                        }
                    } ?: apply {
                        holder.setVisibleOrGone(R.id.arb_active_schoolmate, false)
                        holder.setVisibleOrGone(R.id.tv_active_schoolmate_star, true)
                        holder.setText(R.id.tv_active_schoolmate_star, this@HomeWorkSchoolMateFragment.getString(R.string.teacher_no_comment))
                    }
                    if (classTeamName != null) {
                        // This shows the class and team, for example "Class 1/Team A". Without a
                        // team name only className is shown, through toString, so a null class
                        // prints as the text "null".
                        holder.setText(R.id.tv_active_schoolmate_class, className + "/" + classTeamName)
                    } else
                        holder.setText(R.id.tv_active_schoolmate_class, className.toString())
                    holder.findView<TextView>(R.id.btn_active_schoolmate_answer).setOnClickListener {
                        // The statistics event carries the host's subject and homework id, and the
                        // button's current text is sent as the tag.
                        eventInfo.subject_name = hostActivity?.mSubjectName
                        eventInfo.homework_id = hostActivity?.homeworkId
                        eventInfo.path = "student_path_uncompletedtask"
                        StatisticsReporter.trackEventWithTag("click", "student_click_completedtask_viewclassmateanswer", holder.findView<TextView>(R.id.btn_active_schoolmate_answer).text.toString(), eventInfo)
                        // 答案详情
                        answerFragment = HomeWorkSchoolAnswerFragment()
                        val bundle = Bundle()
                        bundle.putParcelable(AppConstants.nameKey, item)
                        answerFragment?.arguments = bundle
                        replaceFragment(R.id.fl_schoolmate, answerFragment!!)
                    }
                }

            }

        }
        return adapter
    }


    /**
     * Runs when the pager shows or hides this page. Showing it re-points scroll tracking and
     * starts the first load only once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            updateScrollableView()
            if (!loaded) {
                loaded = true
                loadDiscussions()
            }
        }
    }

}
