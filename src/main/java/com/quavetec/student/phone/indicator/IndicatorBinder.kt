/*
 * Builds the tab strips shown above a ViewPager with the MagicIndicator library. Each public bind
 * method creates a CommonNavigator, gives it one of three private adapters, attaches it to the
 * MagicIndicator and then links the indicator to the pager, so page swipes and taps on a title
 * stay in step. Two adapters show a text title per page, with a rounded line under the current one
 * and a shrink effect while swiping. The third shows an icon and a name per subject and swaps the
 * icon and text color on selection. The object also holds one callback reference shared by every
 * caller.
 */
package com.quavetec.student.phone.indicator

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.entity.MyCollectionSubjectBean
import com.quavetec.student.phone.entity.SubjectBean
import com.quavetec.student.phone.util.DensityUtils
import com.quavetec.student.phone.views.base.MultiApp
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 这里把标志位的展示抽取出来
 */
object IndicatorBinder {
    /**
     * Shows one text title per string in titleName. selectedColor, normalColor and indicatorColor
     * are color resource ids, which the adapter resolves with ContextCompat.getColor; they are not
     * ready ARGB values. xOffset goes straight to the line indicator as a float. A null or empty
     * list gives a navigator with no titles.
     */
    fun bindTextIndicator(
        mContext: Context,
        indicator: MagicIndicator,
        viewpager: ViewPager,
        titleName: List<String>?,
        adjustMode: Boolean,
        xOffset :Int,selectedColor:Int,normalColor:Int,indicatorColor:Int
    ) {
        // A fresh navigator and adapter are made on every call, so binding the same indicator
        // again replaces its previous titles entirely.
        val commonNavigator = CommonNavigator(mContext)
        val adapter =
            TextTitleAdapter(titleName, viewpager,selectedColor,normalColor,xOffset,indicatorColor)
        commonNavigator.adapter=adapter
        // Adjust mode is set before the navigator is handed to the indicator, because the
        // navigator lays out its titles when it is attached.
        commonNavigator.isAdjustMode = adjustMode
        indicator.navigator = commonNavigator
        // Binding comes last and feeds the pager's scroll and page-change events to the indicator;
        // those events drive the onEnter, onLeave, onSelected and onDeselected calls in the
        // adapters below.
        ViewPagerHelper.bind(indicator, viewpager)

    }
    /**
     * Same steps as bindTextIndicator, but each title is the subjectName of a
     * MyCollectionSubjectBean, shown in the same title layout and styled by
     * CollectionTitleAdapter.
     */
    fun bindCollectionIndicator(
        mContext: Context,
        indicator: MagicIndicator,
        viewpager: ViewPager,
        titleName: List<MyCollectionSubjectBean>?,
        adjustMode: Boolean,
        xOffset :Int,selectedColor:Int,normalColor:Int,indicatorColor:Int
    ) {
        val commonNavigator = CommonNavigator(mContext)
        val adapter =
            CollectionTitleAdapter(titleName, viewpager,selectedColor,normalColor,xOffset,indicatorColor)
        commonNavigator.adapter=adapter
        commonNavigator.isAdjustMode = adjustMode
        indicator.navigator = commonNavigator
        ViewPagerHelper.bind(indicator, viewpager)

    }

    /**
     * Builds a strip of subject icons with their names, one per SubjectBean, with no line
     * indicator under the current item.
     */
    fun bindSubjectIndicator(
        mContext: Context,
        indicator: MagicIndicator,
        viewpager: ViewPager,
        titleName: List<SubjectBean>?,
        adjustMode: Boolean,
    ) {
        val commonNavigator = CommonNavigator(mContext)
        val adapter = SubjectIconAdapter(titleName, viewpager)
        commonNavigator.adapter = adapter
        indicator.navigator = commonNavigator
        ViewPagerHelper.bind(indicator, viewpager)
    }


    /**
     * Kept in the singleton, so it is shared across all callers, and each setCallback call
     * replaces the one stored before.
     */
    private var callback: Callback? = null

    interface Callback {

    }

    fun setCallback(callback: IndicatorBinder.Callback) {
        IndicatorBinder.callback = callback
    }

    /**
     * Selection is shown only by swapping each title's icon between the bean's normal and selected
     * images and by changing the color of the name text.
     */
    private class SubjectIconAdapter(
        private val list: List<SubjectBean>?,
        private val pager: ViewPager
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            // A null list counts as zero subjects, so no titles are built.
            return list?.size ?: 0
        }

        /**
         * Returning null means no line or other indicator is drawn under the current subject.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }

        /**
         * Titles are filled in only for indices below the list size. getCount keeps the index in
         * that range, and an index outside it would yield a bare title view with no content or
         * listeners. The first image comes from subjectIconNormal, so every subject starts out
         * looking unselected until onSelected runs.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = CommonPagerTitleView(context)
            if (list?.size!! > index) {
                simplePagerTitleView.setContentView(2131493115)
                simplePagerTitleView.findViewById<TextView>(R.id.tv_subject).text =
                    list?.get(index)?.subjectName
                simplePagerTitleView.findViewById<ImageView>(R.id.iv_subject)
                    .setImageResource(list?.get(index)?.subjectIconNormal ?: throw NullPointerException())
                // A tap only changes the pager's page. Through the ViewPagerHelper binding, that
                // change comes back as onSelected on this title and onDeselected on the old one.
                simplePagerTitleView.setOnClickListener(View.OnClickListener { pager.currentItem = index })
                simplePagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        if (list!!.size > index) {
                            // This throws if the entry has no selected icon; onDeselected below
                            // likewise needs subjectIconNormal.
                            simplePagerTitleView.findViewById<ImageView>(R.id.iv_subject)
                                .setImageResource(list!![index].subjectIconSelect!!)
                            // The text color is resolved through the application context, not
                            // through the view's own context.
                            simplePagerTitleView.findViewById<TextView>(R.id.tv_subject)
                                .setTextColor(ContextCompat.getColor(MultiApp.appContext!!, 2131099739))
                        }
                    }

                    // Nothing changes gradually during a swipe; the icon and color switch only in
                    // onSelected and onDeselected.
                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        if (list!!.size > index) {
                            simplePagerTitleView.findViewById<ImageView>(R.id.iv_subject)
                                .setImageResource(list!![index].subjectIconNormal!!)
                            simplePagerTitleView.findViewById<TextView>(R.id.tv_subject)
                                .setTextColor(ContextCompat.getColor(MultiApp.appContext!!, 2131099726))
                        }
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                })
            }
            return simplePagerTitleView
        }
    }
    /**
     * Text tab adapter: each title scales between 1.0 and 0.85 as the pager scrolls and takes
     * selectedColor or normalColor, while a rounded line marks the current page.
     */
    private class TextTitleAdapter(
        private val list: List<String?>?,
        private val pager: ViewPager,
        private val selectedColor:Int,
        private val normalColor:Int,
        private val xOffset :Int,
        private val indicatorColor:Int
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return list?.size ?: 0
        }

        /**
         * A new line indicator is made on each call. It gets the caller's xOffset, a color
         * resolved from the indicatorColor resource id, and a corner radius that DensityUtils
         * converts from 3 dp, so the line ends are rounded.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicatorView = LinePagerIndicator(context)
            indicatorView.mode=1
            indicatorView.xOffset = xOffset.toFloat()
            indicatorView.setColors(ContextCompat.getColor(context, indicatorColor))
            indicatorView.roundRadius=DensityUtils.dp2px(MultiApp.appContext,3.0f).toFloat()
            return indicatorView
        }

        /**
         * Same bounds rule as in SubjectIconAdapter: only indices within the list get the title
         * layout, the text and the listeners.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = CommonPagerTitleView(context)
            if (list?.size!! > index) {
                simplePagerTitleView.setContentView(2131493114)
                simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).text=list?.get(index)
                // Tapping a title moves the pager; the scale and color changes then follow from
                // the pager events, not from the click itself.
                simplePagerTitleView.setOnClickListener { pager.currentItem = index}
                simplePagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Color and scale are set by separate callbacks. The color flips at selection,
                    // while the scale follows the swipe fraction in onLeave and onEnter.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state)
                            .setTextColor(ContextCompat.getColor(MultiApp.appContext!!,normalColor))
                    }
                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                        // The title shrinks as leavePercent goes from 0 to 1: at 0 the scale is
                        // 1.0, at 0.5 about 0.925, and at 1 about 0.85.
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleX=1f+(-0.14999998f)*leavePercent
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleY=1f+(-0.14999998f)*leavePercent
                    }
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // This mirrors onLeave: at enterPercent 0 the scale is 0.85 and at 1 it
                        // is back to about 1.0. The two ends must stay 0.85 and 1.0 so a title
                        // that enters and then leaves ends at its full size.
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleX= 0.85f+(0.14999998f)*enterPercent
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleY= 0.85f+(0.14999998f)*enterPercent
                    }
                    // selectedColor is looked up as a color resource id on every selection, so a
                    // raw ARGB int passed to the bind method would not resolve here.
                    override fun onSelected(index: Int, totalCount: Int) {
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state)
                            .setTextColor(ContextCompat.getColor(MultiApp.appContext!!, selectedColor))
                    }
                })
            }
            return simplePagerTitleView
        }
    }
    /**
     * Behaves like TextTitleAdapter, except that each title's text is the bean's subjectName; the
     * layout, line indicator, colors and scaling are the same.
     */
    private class CollectionTitleAdapter(
        private val list: List<MyCollectionSubjectBean>?,
        private val pager: ViewPager,
        private val selectedColor:Int,
        private val normalColor:Int,
        private val xOffset :Int,
        private val indicatorColor:Int
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return list?.size ?: 0
        }

        /**
         * Identical to TextTitleAdapter.getIndicator, and a fresh indicator is built each time the
         * navigator asks for one.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicatorView = LinePagerIndicator(context)
            indicatorView.mode=1
            indicatorView.xOffset = xOffset.toFloat()
            indicatorView.setColors(ContextCompat.getColor(context, indicatorColor))
            indicatorView.roundRadius=DensityUtils.dp2px(MultiApp.appContext,3.0f).toFloat()
            return indicatorView
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = CommonPagerTitleView(context)
            if (list?.size!! > index) {
                simplePagerTitleView.setContentView(2131493114)
                // A null bean or a null subjectName leaves the title text empty.
                simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).text=list?.get(index)?.subjectName
                simplePagerTitleView.setOnClickListener { pager.currentItem = index}
                simplePagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state)
                            .setTextColor(ContextCompat.getColor(MultiApp.appContext!!,normalColor))
                    }
                    // The scaling is kept equal to TextTitleAdapter's, so both strip types animate
                    // alike; if the 0.85 floor changes, change it in both adapters.
                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleX=1f+(-0.14999998f)*leavePercent
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleY=1f+(-0.14999998f)*leavePercent
                    }
                    // The title grows back from 0.85 to about 1.0. Its start value has to match
                    // the end value of onLeave above, or a title would jump in size when a swipe
                    // crosses it.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleX= 0.85f+(0.14999998f)*enterPercent
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state).
                        scaleY= 0.85f+(0.14999998f)*enterPercent
                    }
                    // Applies selectedColor through the application context, and onDeselected
                    // above restores normalColor the same way.
                    override fun onSelected(index: Int, totalCount: Int) {
                        simplePagerTitleView.findViewById<TextView>(R.id.tv_homework_state)
                            .setTextColor(ContextCompat.getColor(MultiApp.appContext!!, selectedColor))
                    }
                })
            }
            return simplePagerTitleView
        }
    }


}
