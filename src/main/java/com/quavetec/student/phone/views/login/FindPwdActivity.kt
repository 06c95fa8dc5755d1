/*
 * Runs the password-recovery screen: initView copies type, name, phone and email from the
 * launching intent into public fields, then showFragment swaps one FindPwdFragment into the
 * content container with flip animations. Stay events go to StatisticsReporter under a fixed path.
 */
package com.quavetec.student.phone.views.login

import androidx.fragment.app.Fragment
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.views.base.BaseActivity

/**
 *
 * Des: 找回密码主视图
 */

class FindPwdActivity : BaseActivity() {

    private var fragments: Array<out Fragment>? = null

    /**
     * Never changed here, so it stays 0 and picks the only element of fragments.
     */
    private var fragmentIndex: Int = 0

    private var findPwdFragment: FindPwdFragment? = null

    var phone: String? = null
    var email: String? = null
    var type: String? = null
    var name: String? = null

    override fun getLayoutId(): Int {
        return R.layout.act_find_pwd
    }

    override fun initStatusBar() {
        ActivityHelper.applyStatusBar(this@FindPwdActivity)
    }

    private fun showFragment() {
        if (findPwdFragment == null) {
            // Created once and reused if showFragment runs again.
            findPwdFragment = FindPwdFragment()
        }
        val fragments = arrayOf(findPwdFragment!!)
        this.fragments = fragments

        if (fragments != null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The same right-flip pair serves as enter/exit and as pop-enter/pop-exit.
            transaction.setCustomAnimations(R.anim.card_flip_right_in,
                R.anim.card_flip_right_out,
                R.anim.card_flip_right_in,
                R.anim.card_flip_right_out)
            transaction.replace(R.id.fl_find_pwd_content, fragments[fragmentIndex])
            transaction.commit()
        }
    }

    /**
     * 当前页面的某种类型的事件
     * @param eventType 事件类型，如 stay
     */
    override fun reportStayEvent(eventType: String) {
        // Any event type other than "stay" is ignored.
        if (eventType == "stay") {
            mEventInfoBean.path = "student_path_findpassword"
            StatisticsReporter.trackEvent(eventType, "student_stay_findpassword", mEventInfoBean)
        }
    }

    override fun initView() {
        if (intent != null) {
            // A missing extra leaves the field null.
            type = intent.getStringExtra(AppConstants.typeKey)
            name = intent.getStringExtra(AppConstants.nameKey)
            phone = intent.getStringExtra("phone")
            email = intent.getStringExtra("email")
        }
        // Runs even when intent is null, with every field left null.
        showFragment()
    }

}
