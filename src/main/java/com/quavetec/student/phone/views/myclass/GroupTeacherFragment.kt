/*
 * Lists the host GroupDetailActivity's teachers, or shows an empty-state message when there are
 * none. onAttach captures the host. onActivityCreated then checks the size of teacherList. With at
 * least one teacher it binds an adapter to rlv_teacher; otherwise it shows empty_view with the
 * no-person image and text and never creates the adapter. Rows use the same team-person layout and
 * binding rules as the student list.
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
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.SimpleAdapter
import kotlinx.android.synthetic.main.fragment_group_teacher.*

class GroupTeacherFragment : BaseMvvmFragment<AccountViewModel>() {
    private var groupActivity: GroupDetailActivity? = null

    // Initialised only when teacherList is non-empty, so reading it after the empty branch would
    // throw UninitializedPropertyAccessException.
    private lateinit var teacherAdapter: SimpleAdapter<TeamMemberBean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_teacher, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Example: 0 teachers takes the else branch, while 3 teachers build the list. The size is
        // read once here, so teachers added to the host later do not switch the screen from the
        // empty state to the list.
        if (groupActivity!!.teacherList.size > 0) {
            initRecyclerView()
        } else {
            empty_view.visibility = View.VISIBLE
            img_empty.visibility = View.VISIBLE
            img_empty.setImageResource(R.drawable.team_empety)
            tv_empty_content.text = getString(R.string.tips_team_no_person)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a GroupDetailActivity. This must run before
        // onActivityCreated, which dereferences groupActivity with !!.
        groupActivity = context as GroupDetailActivity
    }

    private fun initRecyclerView() {
        rlv_teacher.layoutManager = LinearLayoutManager(groupActivity, LinearLayoutManager.VERTICAL, false)

        teacherAdapter = object : SimpleAdapter<TeamMemberBean>(groupActivity!!, R.layout.item_team_person, groupActivity!!.teacherList) {
            override fun shouldHideWhenEmpty() = false
            override fun convertItem(holder: ItemViewHolder, bean: TeamMemberBean?, position: Int) {
                bean?.let {
                    ImageLoader.loadCenterCropCached(bean.portraitId, holder.findView<ImageView>(R.id.img_avatar), R.drawable.avatar_default_student)
                    // Visibility is reset on every bind because recycled rows can carry state from
                    // a previous teacher.
                    holder.setVisibleOrGone(R.id.tv_name, true)
                    holder.setVisibleOrGone(R.id.tv_remarks, false)
                    holder.setVisibleOrGone(R.id.tv_not_accepted, false)
                    holder.setText(R.id.tv_name, bean.humanName)

                    // A null headerTeacher throws NullPointerException here; true shows the leader
                    // tag and false hides it.
                    if (bean.headerTeacher!!) {
                        holder.findView<TextView>(R.id.tv_tag_leader).visibility = View.VISIBLE
                    } else {
                        holder.findView<TextView>(R.id.tv_tag_leader).visibility = View.GONE
                    }
                }
            }
        }
        rlv_teacher.adapter = teacherAdapter
    }

    override fun onEvent(eventType: String) = Unit
}
