/*
 * Binds either a phone number or an email to the account, with the mode taken from the host
 * activity's mType when the fragment attaches. Tapping the send button validates the account's
 * format and calls checkBinding. A code of 0 on bindingResult requests a one-time code, and a code
 * of 0 on oneCodeResult starts a countdown that drives the button's label. Tapping bind verifies
 * the account and code, then updates the user; on success the host gets RESULT_OK with the trimmed
 * account under AppConstants.nameKey and finishes. A shared text watcher enables the bind button,
 * and every analytics event is tagged by mode.
 */
package com.quavetec.student.phone.views.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.FormatValidator
import com.quavetec.student.phone.util.ScreenUtils
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import kotlinx.android.synthetic.main.fragment_bind_phone.*

class BindPhoneFragment : BaseMvvmFragment<AccountViewModel>() {
    // Set in onAttach by casting the context, so attaching to any other activity type throws
    // ClassCastException; the email branch's `!!` relies on onAttach having run first.
    private var hostActivity: UpdatePhoneActivity? = null
    // Only "phone" and "email" select a branch; null or any other value leaves title and hint
    // unset, keeps bind disabled and makes both buttons do nothing.
    private var bindType: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied against the container.
        return inflater.inflate(R.layout.fragment_bind_phone, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The synthetic view properties resolve only once onCreateView has returned a view, which
        // is why setup happens here rather than in onAttach.
        when (bindType) {
            "phone" -> {
                tv_title.text = getString(R.string.phone)
                edt_bind_count.hint = getString(R.string.update_phone_tip)
                iv_bind_count.setImageResource(R.drawable.account_icon_phone)
            }
            "email" -> {
                tv_title.text = getString(R.string.email)
                edt_bind_count.hint = getString(R.string.update_email_tip)
                iv_bind_count.setPadding(
                    ScreenUtils.dpToPx(0, hostActivity!!),
                    ScreenUtils.dpToPx(0, hostActivity!!),
                    ScreenUtils.dpToPx(0, hostActivity!!),
                    ScreenUtils.dpToPx(0, hostActivity!!)
                )
                iv_bind_count.setImageResource(R.drawable.account_icon_mail)
            }
        }

        // Each call adds another watcher and replaces the click listeners, so it runs once per
        // created view.
        initListener()
    }

    fun initListener() {
        edt_bind_count.addTextChangedListener(textWatcher)
        edt_bind_sms.addTextChangedListener(textWatcher)
        tv_bind.setOnClickListener(clickListener)
        tv_send_sms.setOnClickListener(clickListener)
        iv_back.setOnClickListener(clickListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as UpdatePhoneActivity
        // Read once at attach; later changes to the activity's mType do not reach this fragment.
        bindType = hostActivity?.mType
    }

    // Maps the base class's generic event name to a page-specific key; with any other bindType no
    // event is tracked.
    override fun onEvent(event: String) {
        when (bindType) {
            "phone" -> {
                StatisticsReporter.trackEvent(
                    event,
                    "student_stay_bindphone",
                    this@BindPhoneFragment.eventInfo
                )
            }
            "email" -> {
                StatisticsReporter.trackEvent(
                    event,
                    "student_stay_bindemail",
                    this@BindPhoneFragment.eventInfo
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeViewModel() {
        viewModel.oneCodeResult.observe(
            this,
            Observer<JsonInfo<*>> {
                // Non-zero means the code was not sent, so the button is re-enabled and its label
                // reset for a retry.
                if (it.code != 0) {
                    tv_send_sms.isEnabled = true
                    tv_send_sms.text = getString(R.string.get_verify_code)
                    if (it.message != null) {
                        ToastUtils.showToastMessage(it.message!!)
                    }
                } else {
                    ToastUtils.showToastMessage(getString(R.string.toast_send_success))
                    // The countdown's ticks arrive through the countdown observer below; the
                    // button stays disabled until it reaches zero.
                    viewModel.startCountdown()
                }
            }
        )
        viewModel.countdown.observe(
            this,
            Observer<Long> { timeLeft ->
                if (timeLeft > 0) {
                    // For example, a timeLeft of 45 formats "45" into get_verify_code_time.
                    tv_send_sms.text = getString(
                        R.string.get_verify_code_time,
                        timeLeft.toString()
                    )
                } else {
                    // Zero or a negative value ends the wait and lets the user request a new code.
                    tv_send_sms.isEnabled = true
                    tv_send_sms.text = getString(R.string.get_verify_code)
                }
            }
        )
        // Step two of the send-code flow: validateAndSendCode calls checkBinding, and only a code of
        // 0 here moves on to sendCodeToContact; on failure the button is re-enabled so the user
        // can retry.
        viewModel.bindingResult.observe(
            this,
            Observer<JsonInfo<*>> {
                if (it.code != 0) {
                    tv_send_sms.isEnabled = true
                    if (it.message != null) {
                        ToastUtils.showToastMessage(it.message!!)
                    }
                } else {
                    // Kept disabled while the one-time code request is in flight.
                    tv_send_sms.isEnabled = false
                    sendCodeToContact()
                }
            }
        )
        // A successful verifyUserInfo triggers the second request, updateUser; so binding is always two
        // calls, verify first, then update.
        viewModel.verifyUserResult.observe(
            this,
            Observer<JsonInfo<*>> {
                if (it.code != 0) {
                    if (it.message != null) {
                        ToastUtils.showToastMessage(it.message!!)
                    }
                } else {
                    ToastUtils.showToastMessage("success")
                    // An empty type matches no branch in submitBind, so no update is sent.
                    submitBind(bindType ?: "")
                }
            }
        )

        viewModel.updateUserResult.observe(
            this,
            Observer<JsonInfo<*>> {
                if (it.code != 0) {
                    if (it.message != null) {
                        ToastUtils.showToastMessage(it.message!!)
                    }
                } else {
                    ToastUtils.showToastMessage("bind success")
                    val intent = Intent()
                    // Reads the field's current trimmed text when the update result arrives.
                    intent.putExtra(AppConstants.nameKey, edt_bind_count.text.toString().trim())
                    hostActivity?.setResult(Activity.RESULT_OK, intent)
                    hostActivity?.finish()
                }
            }
        )
    }

    private val clickListener = object : ItemClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.iv_back -> {
                    //统计
                    when (bindType) {
                        "phone" -> {
                            StatisticsReporter.trackEvent(
                                "click",
                                "student_click_bindphone_return",
                                this@BindPhoneFragment.eventInfo
                            )
                        }
                        "email" -> {
                            StatisticsReporter.trackEvent(
                                "click",
                                "student_click_bindemail_return",
                                this@BindPhoneFragment.eventInfo
                            )
                        }
                    }
                    // Back finishes the whole host activity, not only this fragment.
                    hostActivity?.finish()
                }
                // Reachable only when the text watcher has enabled the button.
                R.id.tv_bind -> {
                    //点击绑定
                    verifyAccount(bindType ?: "")
                }
                R.id.tv_send_sms -> {
                    // 点击发送验证码
                    validateAndSendCode()
                }
            }
        }
    }

    // One watcher serves both fields, so afterTextChanged re-reads both whichever one changed;
    // beforeTextChanged and onTextChanged are empty because only the final text matters.
    private val textWatcher = object : TextWatcher {
        override
        fun afterTextChanged(s: Editable?) {
            // Holds the email too in email mode.
            val phone = edt_bind_count.text.toString().trim()
            val verifyCode = edt_bind_sms.text.toString().trim()
            when (bindType) {
                "phone" -> {
                    // Phone mode needs exactly 11 characters after trimming plus a code of at
                    // least 6; a 10-character number with a 6-digit code leaves bind disabled.
                    if (phone.length == 11 && verifyCode.length >= 6) {
                        // isChecked and isEnabled move together, so the checked state tracks
                        // whether binding is possible.
                        tv_bind.isChecked = true
                        tv_bind.isEnabled = true
                    } else {
                        tv_bind.isChecked = false
                        tv_bind.isEnabled = false
                    }
                }
                "email" -> {
                    // Email mode checks only that the account is non-empty; format is checked in
                    // validateAndSendCode.
                    if (phone.isNotEmpty() && verifyCode.length >= 6) {
                        tv_bind.isChecked = true
                        tv_bind.isEnabled = true
                    } else {
                        tv_bind.isChecked = false
                        tv_bind.isEnabled = false
                    }
                }
            }
        }

        override
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


    /**
     * 验证账户
     */
    private fun verifyAccount(type: String) {
        // First step of binding; its success is handled by the verifyUserResult observer, which then
        // calls submitBind.
        val account = edt_bind_count.text.toString().trim()
        val userCode = edt_bind_sms.text.toString().trim()
        val userQo = UserQo()
        // The mode is "platform" here, unlike the localized modify string that submitBind sends;
        // any type other than phone or email sends nothing.
        when (type) {
            "phone" -> {
                userQo.code = userCode
                userQo.telNum = account
                userQo.operatingMode = "platform"
                viewModel.verifyUserInfo(userQo, "")
            }
            "email" -> {
                userQo.code = userCode
                userQo.email = account
                userQo.operatingMode = "platform"
                viewModel.verifyUserInfo(userQo, "")
            }
        }
    }

    /**
     * 验证并发送验证码
     */
    private fun validateAndSendCode() {
        val account = edt_bind_count.text.toString().trim()
        when (bindType) {
            "phone" -> {
                // Empty or badly formatted input only shows a toast, leaving the button enabled.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_phone_no_empty))
                } else {
                    if (!FormatValidator.isValidPhone(account)) {
                        ToastUtils.showToastMessage(getString(R.string.toast_phone_format_fail))
                    } else {
                        // Disabled before the request to block repeat taps; the bindingResult
                        // observer re-enables it on failure.
                        tv_send_sms.isEnabled = false
                        viewModel.checkBinding(account)
                    }
                }
            }
            "email" -> {
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_email_no_empty))
                } else {
                    if (!FormatValidator.isValidEmail(account)) {
                        ToastUtils.showToastMessage(getString(R.string.toast_email_formart_fail))
                    } else {
                        tv_send_sms.isEnabled = false
                        viewModel.checkBinding(account)
                    }
                }
            }
        }
    }

    /**
     * 发送验证码到用户联系方式
     */
    private fun sendCodeToContact() {
        val account = edt_bind_count.text.toString().trim()
        // 含 "@" 视为邮箱，否则视为手机号
        if (account.contains("@")) {
            viewModel.getOneCode(account, null, "0")
        } else {
            viewModel.getOneCode(null, account, "0")
        }

        //统计
        when (bindType) {
            "phone" -> {
                // eventInfo is shared, so these fields stay set for later events too.
                eventInfo.telNum = account
                eventInfo.verifyState = "0"
                // The tag is the button label at this moment, before the countdown rewrites it.
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_bindphone_getverificationcode",
                    tv_send_sms.text.toString(), eventInfo
                )
            }
            "email" -> {
                this@BindPhoneFragment.eventInfo.email = account
                this@BindPhoneFragment.eventInfo.verifyState = "0"
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_bindemail_getverificationcode",
                    tv_send_sms.text.toString(), eventInfo
                )
            }
        }
    }

    /**
     * 提交绑定
     */
    private fun submitBind(type: String) {
        // Both fields are read again when verification succeeds, so edits made while verification
        // was pending are what get submitted.
        val account = edt_bind_count.text.toString().trim()
        val userCode = edt_bind_sms.text.toString().trim()
        val userQo = UserQo()
        when (type) {
            "phone" -> {
                userQo.code = userCode
                userQo.telNum = account
                userQo.operatingMode = getString(R.string.modify)
                // The second argument is the error key for this mode, bindemail's counterpart
                // below.
                viewModel.updateUser(userQo, "student_error_bindphone")

                // Tracking happens right after the request is issued, whatever its outcome.
                eventInfo.code = userCode
                eventInfo.verifyIdentity = "0"
                eventInfo.telNum = account
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_bindphone_bind",
                    tv_bind.text.toString(), eventInfo
                )
            }
            "email" -> {
                userQo.code = userCode
                userQo.email = account
                userQo.operatingMode = getString(R.string.modify)
                viewModel.updateUser(userQo, "student_error_bindemail")

                this@BindPhoneFragment.eventInfo.code = userCode
                this@BindPhoneFragment.eventInfo.verifyIdentity = "0"
                this@BindPhoneFragment.eventInfo.email = account
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_bindemail_bind",
                    tv_bind.text.toString(), eventInfo
                )
            }
        }
    }
}
