package com.quavetec.student.phone.views.login

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.views.base.BaseActivity

/**
 * The launcher. With a stored user id it goes on to MainActivity; without, it shows the login form
 * (step 0, LoginFragment) filled with the account and platform of the last login. Step 1 is the
 * first-login binding (FirstBindFragment).
 */
class LoginActivity : BaseActivity() {
    private val loginFragment = LoginFragment()
    /**
     * Index 0 of steps is loginFragment itself, so the fragment that onPostCreate fills is the one
     * seekToFragment(0) shows.
     */
    private val steps = arrayOf<Fragment>(loginFragment, FirstBindFragment())

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        // Any non-empty stored user id counts as a session, and the form is skipped.
        if (KvStorage.instance.get(AppConstants.userIdKey, "").toString().isNotEmpty()) {
            openActivity(MainActivity::class.java)
            // Finishing here keeps Back in MainActivity from returning to this screen.
            finish()
        } else {
            seekToFragment(0)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The form's views exist once onStart has run; it is filled once, not on every return.
        if (!isFinishing) {
            loginFragment.setAccountAndPlatform(KvStorage.instance.get(AppConstants.userAccountKey, "").toString(),
                KvStorage.instance.get(AppConstants.platformUnitKey, "").toString())
        }
    }

    /**
     * Shows login step [index]: 0 the login form, 1 the first-login binding.
     */
    fun seekToFragment(index: Int) {
        // An index other than 0 or 1 throws. replace, not add, keeps one step in fl_fragment at a
        // time.
        supportFragmentManager.beginTransaction().replace(R.id.fl_fragment, steps[index]).commit()
    }

    /**
     * Left empty, so this screen reports no stay events.
     */
    override fun reportStayEvent(eventType: String) {
    }
}
