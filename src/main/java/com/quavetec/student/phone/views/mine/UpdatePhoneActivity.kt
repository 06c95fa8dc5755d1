/*
 * Shows one of three account-editing fragments, chosen from the launching intent. initView copies
 * the extras into public fields and derives tabIndex. initFragments then puts the matching
 * fragment into cl_fragment with slide animations.
 */
package com.quavetec.student.phone.views.mine

import androidx.fragment.app.Fragment
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.views.base.BaseActivity

class UpdatePhoneActivity : BaseActivity() {
    private var tabIndex = 0
    private var fragments: Array<Fragment>? = null
    var mType: String? = null
    var isBind: Boolean? = false
    var bindType: String? = null
    var phone: String? = null
    var email: String? = null

    private var bindPhoneFragment: BindPhoneFragment? = null
    private var alterPhoneFragment: AlterPhoneFragment? = null
    private var alterPwdFragment: AlterPwdFragment? = null

    private fun initFragments() {
        if (bindPhoneFragment == null) {
            bindPhoneFragment = BindPhoneFragment()
        }
        if (alterPhoneFragment == null) {
            alterPhoneFragment = AlterPhoneFragment()
        }
        if (alterPwdFragment==null){
            alterPwdFragment = AlterPwdFragment()
        }
        fragments = arrayOf(bindPhoneFragment!!, alterPhoneFragment!!, alterPwdFragment!!)
        if (fragments != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_right, R.anim.slide_out_left
            )
            // replace leaves only the chosen fragment attached, and the other two are created but
            // never added.
            fragmentTransaction.replace(R.id.cl_fragment, fragments!![tabIndex])
            fragmentTransaction.commit()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_update_phone

    override fun reportStayEvent(eventType: String) {

    }

    override fun initView() {
        ActivityHelper.applyStatusBar(this)
        if (intent != null) {
            intent.apply {
                mType = getStringExtra(AppConstants.typeKey)
                isBind = getBooleanExtra(AppConstants.nameKey, false)
                bindType = getStringExtra(AppConstants.bindTypeKey)
                phone = getStringExtra("phone")
                email = getStringExtra("email")
            }
        }
        // A true bind flag gives 1, otherwise "pwd" gives 2, and anything else, including a
        // missing type, gives 0. These values index the fragments array.
        tabIndex = when {
            // getBooleanExtra never returns null and isBind starts as false, so this !! cannot
            // throw.
            isBind!! -> 1
            "pwd" == mType -> {
                2
            }
            else -> 0
        }
        initFragments()
    }
}
