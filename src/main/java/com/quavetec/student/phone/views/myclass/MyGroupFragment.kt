/*
 * Shows the student's study groups as a list. On the first visible resume it reads the stored user
 * id and asks AccountViewModel for the school teams. observeViewModel copies a successful result
 * into teamList and passes it to the base list through setListData. createAdapter binds each
 * team's names, student count and member portraits, and a tap on a card packs the team's id,
 * names, teacher list and student list into a Bundle for GroupDetailActivity. The host context is
 * kept as myClassActivity in onAttach, and the back button finishes that activity.
 */
package com.quavetec.student.phone.views.myclass

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.MyTeamBean
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseFragment
import com.quavetec.student.phone.views.base.BaseRefreshFragment
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.LoadMoreAdapter
import com.quavetec.student.phone.widget.view.DiscussionAvatarView
import com.quavetec.student.phone.widget.view.ShadowLayout
import com.quavetec.student.phone.manager.KvStorage
import kotlinx.android.synthetic.main.activity_my_group.*

/**
 * 我的学习小组
 */
class MyGroupFragment : BaseRefreshFragment<AccountViewModel, MyTeamBean>() {

    // Set in createAdapter. observeViewModel calls notifyDataSetChanged on it after every
    // zero-code response, so it must exist before data arrives.
    private var adapter: LoadMoreAdapter<MyTeamBean>? = null
    private val listener = GroupClickListener()
    var myClassActivity: MyClassActivity? = null
        private set
    // Local copy of the last successful team list. Click handlers index it by the bound row
    // position, so its order must match the adapter's rows.
    private val teamList = ArrayList<MyTeamBean>()
    // Makes the automatic load run once. Later resumes don't refetch; only onRefresh or the retry
    // callback load again.
    private var isFirstLoad = true

    override fun onResume() {
        super.onResume()
        // Both conditions must hold. A fragment resumed while not visible keeps isFirstLoad true
        // and loads on a later resume.
        if (userVisibleHint && isFirstLoad) {
            isFirstLoad = false
            getData()
        }
    }

    private fun getData() {
        // The stored value is read with an empty-string default and passed through toString before
        // the request; the second argument is a fixed tag sent along with it.
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        viewModel.getSchoolTeam(userId, "student_error_myteam")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // initView and the back button both use this reference, which is why the context is cast
        // to MyClassActivity here.
        myClassActivity = context as MyClassActivity?
    }

    override fun onEvent(eventType: String) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        tv_title.text = getString(R.string.my_group)
        // With pull-to-refresh turned off, new data comes only from the first load and the retry
        // path.
        sp_refresh.setEnabled(false)
        ActivityHelper.setStatusBarMode(myClassActivity!!, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_my_group, container, false)
    }

    override fun observeViewModel() {
        viewModel.schoolTeamResult.observe(this, Observer { info ->
            sp_refresh.isRefreshing = false
            // A zero code is success. Otherwise a non-null message shows the retry view, whose
            // callback reruns onRefresh. A response with neither is not handled further.
            when {
                info.code == 0 -> {
                    if (info.result != null) {
                        // The result is copied into teamList, so the adapter rows and the click
                        // lookup share one order. A null result leaves the previous list in place.
                        val teams = info.result as ArrayList<MyTeamBean>
                        teamList.clear()
                        teamList.addAll(teams)
                        setListData(teamList)
                    }
                    adapter!!.notifyDataSetChanged()
                }
                info.message != null -> {
                    showRetry(object : BaseFragment.RetryCallback {
                        override fun onRetry() {
                            onRefresh()
                        }
                    })
                }
            }
        })
    }

    override fun onRefresh() {
        super.onRefresh()
        getData()
    }

    override fun createAdapter(list: List<MyTeamBean>?): LoadMoreAdapter<*>? {
        adapter = object : LoadMoreAdapter<MyTeamBean>(activity!!, rv_refresh, R.layout.item_my_group, list) {
            override fun convert(holder: ItemViewHolder, item: MyTeamBean?, position: Int) {
                item?.let {
                    // Subject and team names are joined with no separator, so subject "Math" and
                    // team "A" give "MathA". The class line joins className and schoolClassName
                    // the same way.
                    holder.setText(R.id.tv_group_name, "${it.subjectName}${it.teamName}")
                    holder.setText(R.id.tv_class_name, "${it.className}${it.schoolClassName}")
                    holder.setText(R.id.tv_team_count, getString(R.string.student_count, it.studentAmount.toString()))
                    val avatarView = holder.findView<DiscussionAvatarView>(R.id.avatar_view)
                    val idList = arrayListOf<String>()
                    // Adds one portrait id per student, with an empty string where a student has
                    // none, so the avatar view gets as many entries as studentList has.
                    if (it.studentList != null) {
                        for (student in it.studentList!!) idList.add(student.portraitId?:"")
                    }
                    avatarView.setPortraitIds(idList)
                    val shadow = holder.findView<ShadowLayout>(R.id.shadow_layout)
                    shadow.setOnClickListener(object : ItemClickListener() {
                        override fun onViewClick(view: View) {
                            // The lookup reads teamList at the position captured at bind time,
                            // while the bundle values come from the bound item. A team without an
                            // id opens nothing and reports no events.
                            teamList[position]?.run {
                                id?.run {
                                    val bundle = Bundle()
                                    bundle.putString("group", id)
                                    bundle.putString(AppConstants.entityKey, "${it.subjectName}${it.teamName}")
                                    bundle.putString(AppConstants.nameKey, "${it.className}${it.schoolClassName}")
                                    bundle.putSerializable("schoolT", it.teacherList)
                                    bundle.putSerializable("schoolS", it.studentList)
                                    openActivity(GroupDetailActivity::class.java, bundle)
                                    //点击查看小组统计
                                    StatisticsReporter.onEvent(context!!, "mine_group_item")
                                    StatisticsReporter.trackEvent("click",
                                        "student_click_myteam_team",
                                        eventInfo)
                                }
                            }
                        }
                    })
                }
            }
        }
        return adapter
    }

    private fun initListener() {
        img_back.setOnClickListener(listener)
    }

    // Only the back button is routed here. It reports a click event, then finishes the host
    // activity rather than only this fragment.
    private inner class GroupClickListener : ItemClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.img_back -> {
                    StatisticsReporter.trackEvent("click",
                        "student_click_myteam_return",
                        eventInfo)
                    myClassActivity?.finish()
                }
            }
        }
    }
}
