/*
 * Shows the host GroupDetailActivity's students as a vertical list of team-person rows. onAttach
 * keeps a reference to the host. Once the activity is created, an adapter is built over the host's
 * studentList and attached to rlv_student. Each row shows an avatar, a name and a leader tag, and
 * always hides the remark and not-accepted labels.
 */
package com.quavetec.student.phone.views.myclass

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.TeamMemberBean
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.SimpleAdapter
import kotlinx.android.synthetic.main.fragment_group_student.*

class GroupStudentFragment : BaseMvvmFragment<TaskViewModel>() {

    // Set in onAttach, which runs before onActivityCreated, so initRecyclerView can rely on it
    // being non-null.
    private var groupActivity: GroupDetailActivity? = null

    private lateinit var studentAdapter: SimpleAdapter<TeamMemberBean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_student, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecyclerView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host is a GroupDetailActivity, so this
        // fragment can only be placed in that activity.
        groupActivity = context as GroupDetailActivity
    }

    private fun initRecyclerView() {
        rlv_student.layoutManager = LinearLayoutManager(groupActivity, LinearLayoutManager.VERTICAL, false)

        // studentList is read from the host at this moment, so the members must already be on the
        // activity when this runs.
        studentAdapter = object : SimpleAdapter<TeamMemberBean>(groupActivity!!, R.layout.item_team_person, groupActivity!!.studentList) {
            override fun shouldHideWhenEmpty() = false
            override fun convertItem(holder: ItemViewHolder, bean: TeamMemberBean?, position: Int) {
                bean?.let {
                    ImageLoader.loadCenterCropCached(bean.portraitId, holder.findView<ImageView>(R.id.img_avatar), R.drawable.avatar_default_student)
                    // Every visibility is set on each bind because RecyclerView reuses row views,
                    // and state from a previous bean would otherwise remain.
                    holder.setVisibleOrGone(R.id.tv_name, true)
                    holder.setVisibleOrGone(R.id.tv_remarks, false)
                    holder.setVisibleOrGone(R.id.tv_not_accepted, false)
                    holder.setText(R.id.tv_name, bean.humanName)
                    // headerTeacher must be non-null for every bean, since the !! throws
                    // NullPointerException on null; true shows the leader tag and false hides it.
                    if (bean.headerTeacher!!) {
                        holder.findView<TextView>(R.id.tv_tag_leader).visibility = View.VISIBLE
                    } else {
                        holder.findView<TextView>(R.id.tv_tag_leader).visibility = View.GONE
                    }
                }
            }
        }

        rlv_student.adapter = studentAdapter
    }

    override fun onEvent(eventType: String) = Unit
}
