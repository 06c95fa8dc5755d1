/*
 * Lists the class's teachers from the hosting ClassDetailActivity's teacherList, or fills an
 * empty-state placeholder when that list has no entries. onAttach keeps the activity, onCreateView
 * inflates the layout, and onActivityCreated chooses between building the RecyclerView and showing
 * the placeholder. Each row shows portrait, name, the subject names reformatted by formatSubjects,
 * and a head teacher badge driven by headerTeacher. The list size is checked once per created
 * view, so that choice is made once each time the view is built.
 */
package com.quavetec.student.phone.views.myclass

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.ClassTeacher
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.adapter.ItemViewHolder
import com.quavetec.student.phone.widget.adapter.SimpleAdapter

class ClassTeacherFragment : BaseMvvmFragment<AccountViewModel>()  {
    private var activity: ClassDetailActivity? = null
    private lateinit var adapter: SimpleAdapter<ClassTeacher>

    override fun onEvent(eventType: String) {
    }

    // Drops the brackets of a list's toString() form and any "null" text, joining the entries with 、
    private fun formatSubjects(subjectNames: String): String {
        var subject = subjectNames
        if (subject.contains("null")) {
            // For "[Math, null]" removing "null" gives "[Math, ]", cutting the brackets gives
            // "Math, ", and the comma swap gives "Math、 ".
            var withoutNulls = subject.replace("null", "");
            // The first and last characters are dropped without checks, so the input is expected
            // to be bracketed like a list's toString() output.
            var joined = withoutNulls.subSequence(1, withoutNulls.length - 1).toString()
            joined = joined.replace(",", "、")
            return joined
        } else {
            // For "[Math, Physics]" this yields "Math、 Physics", since only the comma is replaced
            // and the space after it stays.
            var joined = subject.subSequence(1, subject.length - 1).toString()
            joined = joined.replace(",", "、")
            return joined
        }

    }

    private fun setupRecyclerView() {
        val rlv_teacher = requireView().findViewById<RecyclerView>(R.id.rlv_teacher)
        val layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        rlv_teacher.layoutManager = layoutManager

        adapter = object : SimpleAdapter<ClassTeacher>(activity!!, R.layout.item_personal_message
                , activity!!.teacherList) {
            override fun convertItem(holder: ItemViewHolder, teacher: ClassTeacher?, position: Int) {
                if (teacher != null) {
                    ImageLoader.loadCenterCropCached(teacher.portraitId, holder.findView<ImageView>(R.id.civ_item), R.drawable.teacher_default_icon)
                    holder.setText(R.id.tv_subject, teacher.humanName)
                    // With no subject names the content view is cleared, so a recycled row keeps
                    // nothing of an earlier teacher.
                    if (teacher.subjectNames != null) {
                        // subjectNames is turned into its string form first, whose brackets
                        // formatSubjects then strips.
                        holder.setText(R.id.tv_subject_content, formatSubjects(teacher.subjectNames.toString()))
                    } else {
                        holder.setText(R.id.tv_subject_content, "")
                    }
                    // Set on every bind in both directions so a recycled row never keeps another
                    // teacher's badge.
                    holder.findView<TextView>(R.id.iv_head_teacher).visibility = if (teacher.headerTeacher) View.VISIBLE else View.GONE
                }

            }

            override fun shouldHideWhenEmpty(): Boolean {
                return false
            }

        }
        rlv_teacher.setAdapter(adapter)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An empty list skips building the adapter, so the lateinit adapter stays unset; nothing
        // else in this fragment reads it.
        if (activity!!.teacherList.size > 0) {
            setupRecyclerView()
        } else {

            // These placeholder views belong to the inflated fragment_class_task layout and are
            // shown only in this branch.
            this.requireView().findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            this.requireView().findViewById<ImageView>(R.id.img_empty).visibility = View.VISIBLE
            this.requireView().findViewById<ImageView>(R.id.img_empty).setImageResource(R.drawable.empty_default)
            this.requireView().findViewById<TextView>(R.id.tv_empty_content).setText(getString(R.string.empty))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as ClassDetailActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_class_task, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
