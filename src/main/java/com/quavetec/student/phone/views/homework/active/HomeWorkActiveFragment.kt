/*
 * Hosts a single-page, non-swipeable pager whose one page is a HomeWorkActiveOperateFragment,
 * created only when showTalk receives a TalkEntity. Until then the page list is empty,
 * getTitleView returns null and uploadFile does nothing. After showTalk, both calls are forwarded
 * to the newest operate fragment.
 */
package com.quavetec.student.phone.views.homework.active

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.homework.TalkEntity
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import com.quavetec.student.phone.widget.common.NoScrollerViewPager
import java.io.File

class HomeWorkActiveFragment : BaseMvvmFragment<TaskViewModel>() {
    private var activity: HomeWorkActiveActivity? = null
    private var operateFragment: HomeWorkActiveOperateFragment? = null
    private val fragments = mutableListOf<Fragment>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a HomeWorkActiveActivity.
        activity = context as HomeWorkActiveActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_active_operate, null)
    }

    fun getTitleView(): TextView? {
        return operateFragment?.getTopTextView()
    }

    fun showTalk(talkEntity: TalkEntity) {
        // Each call appends another page to fragments, and operateFragment then refers only to the
        // latest one.
        operateFragment = HomeWorkActiveOperateFragment()
        val bundle = Bundle()
        // The child fragment receives the submit types under the key "parcelable".
        bundle.putParcelableArrayList("parcelable", talkEntity.submitTypeVoList)
        operateFragment?.arguments = bundle
        fragments.add(operateFragment!!)
        // requireView throws IllegalStateException if showTalk runs before onCreateView or after
        // the view is destroyed.
        val vpActive: NoScrollerViewPager = requireView().findViewById(R.id.vp_active)
        vpActive.adapter = FragmentListAdapter(childFragmentManager, fragments)
    }

    fun uploadFile(file: File) {
        operateFragment?.uploadAudio(file)
    }

    override fun onEvent(eventType: String) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
