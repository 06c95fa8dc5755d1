/*
 * Opens one of two tabs, the class fragment or the group fragment, chosen from the type extra in
 * the launching intent. initView reads the extra and calls initFragments. initFragments stores the
 * tab index in currentTab and puts the chosen fragment into tab_fragment. reportStayEvent later
 * reads currentTab to pick the stay event name.
 */
package com.quavetec.student.phone.views.myclass

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.views.base.BaseActivity

class MyClassActivity : BaseActivity() {
    /**
     * Raw intent extra; null when the intent carries none.
     */
    private var tabType: String? = null
    /**
     * Both fragments in tab order, with index 0 for class and 1 for group, matching currentTab.
     */
    private var fragments: Array<Fragment>? = null
    private var myClassFragment: MyClassFragment? = null
    private var myGroupFragment: MyGroupFragment? = null
    private var currentTab = 0

    private fun initFragments() {
        // Only the exact string "class" selects 0; null or any other value, e.g. "group", gives 1.
        // Putting the literal first keeps a null tabType from being dereferenced.
        currentTab = if ("class" == tabType) 0 else 1
        // The Elvis operator means a repeated call reuses the existing instances instead of
        // creating new ones.
        myClassFragment = myClassFragment ?: MyClassFragment()
        myGroupFragment = myGroupFragment ?: MyGroupFragment()
        fragments = arrayOf<Fragment>(myClassFragment!!, myGroupFragment!!).apply {
            val transaction = supportFragmentManager.beginTransaction()
            // The four animations apply to enter, exit, pop-enter and pop-exit in that order.
            transaction.setCustomAnimations(R.anim.scroll_alpha_in, R.anim.scroll_alpha_out,
                    R.anim.scroll_alpha_in, R.anim.scroll_alpha_out)
            // replace removes whatever fragment was in tab_fragment before adding the selected
            // one.
            transaction.replace(R.id.tab_fragment, get(currentTab))
            transaction.commit()
        }
    }

    override fun initStatusBar() {
        ActivityHelper.setStatusBarMode(this, true)
    }

    override fun reportStayEvent(eventType: String) {
        // initFragments sets currentTab only to 0 or 1; any other value sends nothing.
        when (currentTab) {
            0 -> StatisticsReporter.trackEvent(eventType, "student_stay_myclass", mEventInfoBean)
            1 -> StatisticsReporter.trackEvent(eventType, "student_stay_myteam", mEventInfoBean)
            else -> return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_class
    }

    /**
     * Callers must run on API 21 or higher.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        ActivityHelper.setStatusBarMode(this, false)
        // Must be read before initFragments, which picks the tab from it.
        tabType = intent.getStringExtra(AppConstants.typeKey)
        initFragments()
    }
}
