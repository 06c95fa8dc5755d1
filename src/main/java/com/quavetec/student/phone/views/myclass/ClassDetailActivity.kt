/*
 * Shows a class's teachers and students on two tabs. initView reads the class name and the two
 * member lists from the launching intent into teacherList and memberList, then wires the back
 * button, fills the header and builds the pager. The two fragments are created with no arguments
 * and, once attached, read their rows from this activity's public list fields, which are filled
 * before setupTabs adds them. Titles and fragments are appended in the same order, teacher first,
 * so each title index matches its page index.
 */
package com.quavetec.student.phone.views.myclass

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.ClassStudent
import com.quavetec.student.phone.entity.ClassTeacher
import com.quavetec.student.phone.indicator.IndicatorBinder
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.views.base.BaseActivity
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class ClassDetailActivity : BaseActivity() {
    private var title: String? = null
    private var titleList: MutableList<String> = ArrayList()
    private var fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Filled from the "schoolT" extra and read directly by ClassTeacherFragment, which shows an
     * empty-state placeholder instead of a list when this has no entries.
     */
    val teacherList: ArrayList<ClassTeacher> = ArrayList()
    /**
     * Filled from the "schoolS" extra and passed to the student list adapter in
     * ClassStudentFragment.
     */
    val memberList: ArrayList<ClassStudent> = ArrayList()
    /**
     * Reacts only to clicks from the view with id iv_back, reporting the return event before
     * closing the activity.
     */
    private val backClickListener = object : ItemClickListener() {
        override fun onViewClick(view: View) {
            if (view.id == R.id.iv_back) {
                StatisticsReporter.trackEvent("click", "student_click_class_return", mEventInfoBean)
                finish()
            }
        }
    }

    private fun bindBackButton() {
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(backClickListener)
    }

    private fun setupHeader() {
        val rl_head = findViewById<RelativeLayout>(R.id.rl_head)
        rl_head.setSelected(true)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setText(title)
        val line = findViewById<View>(R.id.view_line)
        line.setVisibility(View.GONE)
        // Titles are appended here, so setupHeader has to run before setupTabs, which sizes the
        // offscreen limit from titleList and hands it to the indicator.
        titleList.add(getString(R.string.my_class_teacher))
        titleList.add(getString(R.string.my_class_student))
    }

    private fun setupTabs() {
        fragmentList.add(ClassTeacherFragment())
        fragmentList.add(ClassStudentFragment())
        val vp_class = findViewById<ViewPager>(R.id.vp_class)
        val adapter = FragmentListAdapter(supportFragmentManager, fragmentList)
        vp_class.setAdapter(adapter)
        // With two titles the limit is 2, which keeps both pages alive while the user switches
        // tabs.
        vp_class.setOffscreenPageLimit(titleList.size)
        val context = MultiApp.appContext
        val tab = findViewById<MagicIndicator>(R.id.tab_class)
        IndicatorBinder.bindTextIndicator(context, tab, vp_class, titleList, false, 50, R.color.colorThemeGreen, R.color.colorTabText, R.color.colorTabText)
        IndicatorBinder.setCallback(object : IndicatorBinder.Callback {

        })
    }

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar((this))
    }

    override fun reportStayEvent(eventType: String) {
        StatisticsReporter.trackEvent(eventType, "student_stay_class", mEventInfoBean)
    }

    override fun initView() {
        val rl_head = findViewById<RelativeLayout>(R.id.rl_head)
        rl_head.setBackgroundColor(ContextCompat.getColor((this), R.color.white))

        title = intent.getStringExtra(AppConstants.nameKey)
        // Teachers arrive as a Serializable list and students as parcelables, so each extra is
        // read with its matching getter; a missing extra simply leaves that list empty.
        if (intent.getSerializableExtra("schoolT") != null) {
            val teachers = intent.getSerializableExtra("schoolT") as ArrayList<ClassTeacher>
            teacherList.addAll(teachers)
        }
        if (intent.getParcelableArrayListExtra<ClassStudent>("schoolS") != null) {
            val students = intent.getParcelableArrayListExtra<ClassStudent>("schoolS")
            memberList.addAll(students)
        }

        bindBackButton()
        setupHeader()
        setupTabs()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_class_detail
    }

}
