/*
 * Lists the class's students in a vertical RecyclerView, one row per entry of the hosting
 * ClassDetailActivity's memberList. onAttach keeps that activity, onCreateView inflates the
 * layout, and onActivityCreated builds the adapter, which needs both the attached activity and the
 * created view. The list is built even when memberList is empty.
 */
package com.quavetec.student.phone.views.myclass

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.ClassStudent
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.SimpleAdapter

class ClassStudentFragment : BaseMvvmFragment<TaskViewModel>() {
    /**
     * Set in onAttach; the cast there fails if this fragment is hosted by any other activity.
     */
    private var activity: ClassDetailActivity? = null
    private lateinit var adapter: SimpleAdapter<ClassStudent>

    override fun onEvent(eventType: String) {
    }



    private fun setupRecyclerView() {
        val rlv_student = requireView().findViewById<RecyclerView>(R.id.rlv_student)
        val layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        rlv_student.layoutManager = layoutManager

        adapter = object : SimpleAdapter<ClassStudent>(activity!!, R.layout.item_personal_message
                , activity!!.memberList) {
            override fun convertItem(holder: ItemViewHolder, student: ClassStudent?, position: Int) {
                if (student != null) {
                    ImageLoader.loadCenterCropCached(student.portraitId, holder.findView<ImageView>(R.id.civ_item), R.drawable.teacher_default_icon)
                    // Every visibility is set on each bind, shown or hidden, so a recycled row
                    // keeps no state from an earlier binding and shows only portrait and name.
                    holder.setVisibleOrGone(R.id.tv_title, true)
                    holder.setText(R.id.tv_title, student.humanName)
                    holder.setVisibleOrGone(R.id.tv_subject, false)
                    holder.setVisibleOrGone(R.id.tv_subject_content, false)
                    holder.setVisibleOrGone(R.id.iv_head_teacher, false)
                }
            }

            // Answers false to the base adapter's empty-hiding check for every list size.
            override fun shouldHideWhenEmpty(): Boolean {
                return false
            }

        }
        rlv_student.setAdapter(adapter)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because it calls requireView, which only succeeds
        // once onCreateView has returned a view.
        setupRecyclerView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as ClassDetailActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_class_student, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
