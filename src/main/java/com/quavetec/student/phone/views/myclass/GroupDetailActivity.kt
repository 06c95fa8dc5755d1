/*
 * Shows a team's teachers and members on two tabs, using the same pager and indicator setup as
 * ClassDetailActivity. initView reads the team title, the team name and two member lists from the
 * intent, then calls setupHeader, setupTitles and setupTabs in that order. GroupTeacherFragment
 * and GroupStudentFragment are built without arguments, while teacherList and studentList are
 * public and filled before those fragments are created. Both lists hold TeamMemberBean entries,
 * and both arrive as Serializable extras.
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
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.TeamMemberBean
import com.quavetec.student.phone.indicator.IndicatorBinder
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmActivity
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.widget.common.FragmentListAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class GroupDetailActivity : BaseMvvmActivity<AccountViewModel>() {
    private var titleList:MutableList<String> = ArrayList()
    private var fragmentList:MutableList<Fragment> = ArrayList()
    val teacherList: ArrayList<TeamMemberBean> = ArrayList()
    val studentList: ArrayList<TeamMemberBean> = ArrayList()

    /**
     * Adds titles in page order, teacher first; must run before setupTabs, which reads
     * titleList.size for the offscreen limit and passes the list to the indicator.
     */
    private fun setupTitles(){
        titleList.add(getString(R.string.my_class_teacher))
        titleList.add(getString(R.string.mine_group_peoples))
    }

    private fun setupHeader() {
        val line = findViewById<View>(R.id.view_line)
        line.visibility = View.GONE

        // Any click on iv_back reports the team return event and then closes the screen.
        val iv_back= findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                StatisticsReporter.trackEvent("click","student_click_team_return",mEventInfoBean)
                finish()
            }
        })
    }

    private fun setupTabs(){
        fragmentList.add(GroupTeacherFragment())
        fragmentList.add(GroupStudentFragment())
        val vp_class = findViewById<ViewPager>(R.id.vp_class)
        val adapter = FragmentListAdapter(supportFragmentManager, fragmentList)
        vp_class.adapter = adapter
        vp_class.offscreenPageLimit = titleList.size
        val context = MultiApp.appContext
        val tab = findViewById<MagicIndicator>(R.id.tab_class)
        IndicatorBinder.bindTextIndicator(context,tab, vp_class,titleList,false
                , 50, R.color.colorThemeGreen, R.color.colorTabText, R.color.colorTabText)
        IndicatorBinder.setCallback(object : IndicatorBinder.Callback {

        })
    }

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar((this))
    }

    override fun reportStayEvent(eventType: String){
        StatisticsReporter.trackEvent(eventType, "student_stay_team", mEventInfoBean)
    }
    override fun initView() {
        val rl_head = findViewById<RelativeLayout>(R.id.rl_head)
        rl_head.setBackgroundColor(ContextCompat.getColor((this),R.color.white))


        // With no intent, both lists stay empty and both title views keep their layout text.
        if (intent != null) {
            var title = intent.getStringExtra(AppConstants.nameKey)
            // A missing title becomes empty text, so the format argument is two spaces rather than
            // "  null"; a title "Alpha" becomes the argument "  Alpha".
            if (title == null) {
                title = ""
            }
            // The entity key supplies the heading in tv_title, while the name key feeds tv_class;
            // a null className leaves tv_title empty.
            val className = intent.getStringExtra(AppConstants.entityKey)
            val tv_title = findViewById<TextView>(R.id.tv_title)
            tv_title.setText(className)
            val tv_class = findViewById<TextView>(R.id.tv_class)
            tv_class.text = getString(R.string.format_group_title, "  ${title}")
            // A team without a teacher or member list sends null, which leaves that tab empty.
            val teachers = intent.getSerializableExtra("schoolT")
            (teachers as ArrayList<TeamMemberBean>?)?.let { teacherList.addAll(it) }
            val students = intent.getSerializableExtra("schoolS")
            (students as ArrayList<TeamMemberBean>?)?.let { studentList.addAll(it) }
        }
        // setupHeader only touches views, but setupTitles has to come before setupTabs so the
        // offscreen limit and the indicator see both titles.
        setupHeader()

        setupTitles()

        setupTabs()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_detail
    }

}
