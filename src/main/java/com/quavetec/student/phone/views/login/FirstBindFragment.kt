/*
 * Runs the first-login binding screen, where the user binds a phone number and then optionally an
 * email, each confirmed with a one-time code. The field mode starts at "phone" and picks which
 * validators, request fields and enable rules apply; showStep switches it to "email" or, from
 * email, leaves for MainActivity. Sending a code is a chain: sendCode calls checkBinding, its
 * success runs checkInput to request the code, and that success starts the countdown that relabels
 * and finally re-enables the send button. Binding is chained the same way through verifyUser,
 * updateUserInfo and showStep, and each request is launched only from the previous LiveData
 * observer.
 */
package com.quavetec.student.phone.views.login

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.quavetec.student.phone.MainActivity
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.util.ActivityHelper
import com.quavetec.student.phone.util.FormatValidator
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.LoginViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import kotlinx.android.synthetic.main.fragment_first_bind.*

class FirstBindFragment : BaseMvvmFragment<LoginViewModel>() {

    // Set in onAttach and used only to finish the host activity when leaving for MainActivity.
    private var loginActivity: LoginActivity? = null
    //绑定用户类型
    private var bindType: String? = null

    //当前模式
    private var mode: String?= "phone"
    override fun onEvent(eventType: String) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_first_bind, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The views reached through the synthetic layout import exist only after onCreateView has
        // inflated the layout, so the greeting and listeners are set up here.
        showUserName()
        bindListeners()
        // activity!! assumes the fragment is attached, which holds during onActivityCreated.
        ActivityHelper.setStatusBarMode(activity!!, true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if any activity other than LoginActivity hosts this
        // fragment.
        loginActivity = context as LoginActivity
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun showUserName(){
        // The stored user name is read with an empty default, so when no name is saved the
        // greeting shows only its prefix.
        showWelcome(KvStorage.instance.get(AppConstants.userNameKey,"").toString())
        //第一步勾选中
        iv_step_one.isSelected = true
        tv_bind_phone.isSelected = true
    }

    // Builds the greeting as a SpannableString. The first three characters, "Hi" plus the
    // full-width comma, get a 40 px size, and the name from index 3 on gets 60 px, both in black.
    // For the name "Ann" the text is 6 characters long, so the spans cover 0–3 and 3–6.
    private fun showWelcome(userName:String){
        val wel = "Hi，$userName"
        val ssb = SpannableString(wel)
        ssb.setSpan(AbsoluteSizeSpan(40),0,3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(AbsoluteSizeSpan(60),3,ssb.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#000000")),0,3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#000000")),3,ssb.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_work_name.text = ssb
    }

    // First half of requesting a code: it validates the account for the current mode, disables the
    // send button against repeat taps and asks the view model to check the binding. The code is
    // requested only after bindingResult reports success. Each failed check shows a toast and
    // returns with the button still enabled.
    private fun sendCode(){
        val account = edt_bind_count.text.toString().trim()
        when (mode) {
            "phone" -> {
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToastMessage(getString(R.string.bind_put_phone))
                    return
                }
                if (!FormatValidator.isValidPhone(account)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_phone_format_fail))
                    return
                }
                tv_send_sms.isEnabled = false
                viewModel.checkBinding(account)
            }
            "email" -> {
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToastMessage(getString(R.string.bind_put_email))
                    return
                }
                if (!FormatValidator.isValidEmail(account)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_email_formart_fail))
                    return
                }
                tv_send_sms.isEnabled = false
                // Email accounts go through the same checkBinding request as phone numbers; the
                // result returns through bindingResult either way.
                viewModel.checkBinding(account)
            }
        }
    }

    // Runs after a successful binding check and validates the account in the field as it is at
    // that moment. If the account fails, the send button is re-enabled here because no countdown
    // will start. Both modes pass "0" as the third argument.
    private fun checkInput() {
        val account = edt_bind_count.text.toString().trim()
        when (mode) {
            "phone" -> {
                if (!FormatValidator.isValidPhone(account)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_phone_email_formart_fail))
                    tv_send_sms.isEnabled = true
                    return
                }
                // requestOneCode receives the email first and the phone second, so only one of the
                // two slots is filled depending on mode.
                viewModel.requestOneCode(null, account, "0")
            }
            "email" -> {
                if (!FormatValidator.isValidEmail(account)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_phone_email_formart_fail))
                    tv_send_sms.isEnabled = true
                    return
                }
                viewModel.requestOneCode(account, null, "0")
            }
        }
    }

    // Handles clicks from the three buttons registered in bindListeners. mode is only ever
    // assigned "phone" or "email", so the !! calls here do not throw.
    private val clickListener = object : ItemClickListener(){
        override fun onViewClick(v: View) {
            when(v.id){
                //发送验证码
                R.id.tv_send_sms ->{
                    sendCode()
                }
                //换邮箱绑定
                R.id.tv_jump_bind ->{
                    //如果当前处于第一步，点击换邮箱绑定的话会跳转到第二步
                    handleSkip(mode!!)
                }
                //点击授权登录
                R.id.tv_bind ->{
                    submitBindLogin(mode!!)
                }
            }
        }
    }

    // In phone mode the skip moves to the email step with bindType "jump", so step one is shown as
    // not done. In email mode the skip leaves for MainActivity and finishes LoginActivity.
    private fun handleSkip(mode:String){
        if (mode == "phone"){
            bindType = "jump"
            showStep(bindType!!)
        }else if (mode == "email"){
            //直接跳转
            openActivity(MainActivity::class.java)
            loginActivity?.finish()
        }
    }


    // From phone mode this selects step two and keeps step one selected only when clickType is not
    // "jump". It also clears both fields and sets mode to "email", so later validation, requests
    // and the enable rule take the email branch. From email mode there is no further step.
    private fun showStep(clickType:String){
        when(mode){
            "phone" ->{
                if (clickType == "jump"){
                    iv_step_one.isSelected = false
                    tv_bind_phone.isSelected = false
                }else{
                    iv_step_one.isSelected = true
                    tv_bind_phone.isSelected = true
                }
                iv_step_two.isSelected = true
                tv_bind_email.isSelected = true
                // Clearing the fields triggers textWatcher while mode is still "phone"; the
                // account is empty then, so the bind button ends up disabled.
                edt_bind_count.setText("")
                edt_bind_sms.setText("")
                mode = "email"
                edt_bind_count.hint = this.getString(R.string.input_email)
            }
            "email" -> {
                //直接跳转
                openActivity(MainActivity::class.java)
                loginActivity?.finish()
            }
        }
    }


    // Builds a UserQo holding the code, telNum or email by mode, and operatingMode from
    // R.string.bind. The result arrives through userInfoResult.
    private fun submitBindQuery(mode:String){
        val account = edt_bind_count.text.toString().trim()
        val code = edt_bind_sms.text.toString().trim()
        val userQo = UserQo()
        when (mode) {
            "phone" -> {
                userQo.code = code
                userQo.telNum = account
                userQo.operatingMode = this.getString(R.string.bind)
                viewModel.updateUserInfo(userQo, "")
            }
            "email" -> {
                userQo.code = code
                userQo.email = account
                userQo.operatingMode = this.getString(R.string.bind)
                viewModel.updateUserInfo(userQo, "")
            }
        }
    }



    // Triggered by the bind button, which textWatcher enables only for input of plausible length.
    // It sends a LoginBean to verifyUser, and the reply arrives in verifyUserResult. The account
    // and code are read fresh from the fields here.
    private fun submitBindLogin(mode: String){
        val account = edt_bind_count.text.toString().trim()
        val code = edt_bind_sms.text.toString().trim()
        val loginBean = LoginBean()
        when (mode) {
            "phone" -> {
                loginBean.code = code
                loginBean.telNum = account
                loginBean.operatingMode = this.getString(R.string.bind)
                viewModel.verifyUser(loginBean, "")
            }
            "email" -> {
                loginBean.code = code
                loginBean.email = account
                loginBean.operatingMode = this.getString(R.string.bind)
                viewModel.verifyUser(loginBean, "")
            }
        }
    }


    // Both fields share one watcher, so the enable rule is recomputed after any edit to either
    // field. All three buttons share clickListener, which dispatches by view id.
    private fun bindListeners(){
        edt_bind_count.addTextChangedListener(textWatcher)
        edt_bind_sms.addTextChangedListener(textWatcher)
        tv_bind.setOnClickListener(clickListener)
        tv_jump_bind.setOnClickListener(clickListener)
        tv_send_sms.setOnClickListener(clickListener)
    }

    // Keeps tv_bind checked and enabled only while the input can be submitted. Phone mode needs an
    // account of exactly 11 characters and a code of at least 6; email mode needs any non-empty
    // account and a code of at least 6. For example, a 10-character phone number with a 6-digit
    // code leaves the button disabled.
    private val textWatcher = object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            val account = edt_bind_count.text.toString().trim()
            val code = edt_bind_sms.text.toString().trim()
            when (mode) {
                "phone" -> {
                    if (account.length == 11 && code.length >= 6) {
                        tv_bind.isChecked = true
                        tv_bind.isEnabled = true
                    } else {
                        tv_bind.isChecked = false
                        tv_bind.isEnabled = false
                    }
                }
                "email" -> {
                    if (account.isNotEmpty() && code.length >= 6) {
                        tv_bind.isChecked = true
                        tv_bind.isEnabled = true
                    } else {
                        tv_bind.isChecked = false
                        tv_bind.isEnabled = false
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    // The observers use the fragment as lifecycle owner and together drive the send-code and bind
    // chains. On failure, each result observer shows the server message when one is present and
    // returns without advancing.
    override fun observeViewModel(){
        viewModel.oneCodeResult.observe(this, Observer { it ->
            if (it.code != 0) {
                // No countdown runs after a failed send, so the button is re-enabled and its label
                // is restored here.
                tv_send_sms.isEnabled = true
                tv_send_sms.text = getString(R.string.login_get_sms)
                it.message?.let { message -> ToastUtils.showToastMessage(message) }
                return@Observer
            }
            ToastUtils.showToastMessage(getString(R.string.toast_send_success))
            // The countdown ticks then arrive through countdownData below.
            viewModel.startCountdown()
        })
        viewModel.countdownData.observe(this, Observer { it ->
            if (it > 0) {
                // While ticks are positive the button stays disabled and shows the remaining
                // value. At zero or below it is re-enabled with its original label.
                tv_send_sms.text = getString(R.string.countdown, it.toString())
            } else {
                tv_send_sms.isEnabled = true
                tv_send_sms.text = getString(R.string.login_get_sms)
            }
        })
        viewModel.bindingResult.observe(this, Observer { it ->
            if (it.code != 0) {
                // A failed check re-enables the send button that sendCode disabled. Its label was
                // never changed, so it is not restored.
                tv_send_sms.isEnabled = true
                it.message?.let { message -> ToastUtils.showToastMessage(message) }
                return@Observer
            }
            // A successful account check leads to checkInput, which requests the code through
            // requestOneCode; the send button stays disabled until the oneCodeResult observer or
            // the countdown re-enables it.
            checkInput()
        })
        viewModel.verifyUserResult.observe(this, Observer { it ->
            if (it.code != 0) {
                it.message?.let { message -> ToastUtils.showToastMessage(message) }
                return@Observer
            }
            // Binding is two requests chained in order: verifyUser succeeds first, then
            // submitBindQuery sends the same account and code through updateUserInfo; only when
            // that also succeeds does userInfoResult advance the step.
            submitBindQuery(mode!!)
        })
        viewModel.userInfoResult.observe(this, Observer { it ->
            if (it.code != 0) {
                it.message?.let { message -> ToastUtils.showToastMessage(message) }
                return@Observer
            }
            ToastUtils.showToastMessage(getString(R.string.toast_verifition_success))
            // bindType "bind" keeps step one selected in showStep. After the phone step this moves
            // the screen to email mode; after the email step it opens MainActivity.
            bindType = "bind"
            showStep(bindType!!)
        })
    }

}
