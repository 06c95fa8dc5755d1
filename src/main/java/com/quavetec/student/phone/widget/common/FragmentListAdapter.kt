package com.quavetec.student.phone.widget.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages over a list of fragments. The pages get setUserVisibleHint when they come into view (the
 * tabs load their data then), and POSITION_NONE lets a rebuilt list replace the old pages.
 */
@Suppress("DEPRECATION")
class FragmentListAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * The list's own instances are returned. The adapter never creates fragments.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Every page counts as changed, so notifyDataSetChanged asks getItem again for each position.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    // Pages are found again by this id: a page's own fragment keeps it when the list changes.
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()
}
