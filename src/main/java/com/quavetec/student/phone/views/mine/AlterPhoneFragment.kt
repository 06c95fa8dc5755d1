/*
 * Drives a two-step screen that changes the account's phone number or email, with mType from the
 * hosting UpdatePhoneActivity choosing which. Step one sends the current password, encrypted, to
 * checkPassword, and a result of "1" turns the same field into the entry for the new account. Step
 * two runs checkBinding then getOneCode to send a code, and verifyUserInfo then updateUser to
 * save. Each reply arrives in a LiveData observer that starts the next request. While tv_next's
 * text equals the next string the screen is in step one, and every action and page stay is
 * reported to StatisticsReporter with eventInfo.
 */
package com.quavetec.student.phone.views.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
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
import com.quavetec.student.phone.util.CryptoUtils
import com.quavetec.student.phone.util.FormatValidator
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment

import kotlinx.android.synthetic.main.layout_alter_bind_phone.*

/**
 *    desc  : 修改手机号
 */
class AlterPhoneFragment : BaseMvvmFragment<AccountViewModel>() {
    // Set in onAttach from the host context and used to finish the screen and hand back the new
    // account. The private setter keeps outside code from replacing it.
    var phoneActivity: UpdatePhoneActivity? = null
        private set
    // Copied from the host activity in onAttach. "phone" and "email" are the only values any
    // branch acts on, so any other value, null included, leaves every when block here doing
    // nothing.
    private var mType: String? = null
    // Routes the three clickable views. The same button and the same text field serve both steps,
    // so each branch works out the current step before acting.
    private val clickListener: ItemClickListener = object : ItemClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.iv_back -> {
                    // Picks the return event by account type and by step, judged from tv_next's
                    // text. The activity is finished afterwards whatever mType holds.
                    when (mType) {
                        "phone" -> if (getString(R.string.next) == tv_next.text) {
                            StatisticsReporter.trackEvent(
                                "click",
                                "student_click_changephoneauthentication_return",
                                eventInfo
                            )
                        } else {
                            StatisticsReporter.trackEvent(
                                "click",
                                "student_click_changephonebindphone_return",
                                eventInfo
                            )
                        }
                        "email" -> if (getString(R.string.next) == tv_next.text) {
                            StatisticsReporter.trackEvent(
                                "click",
                                "student_click_changeemailauthentication_return",
                                eventInfo
                            )
                        } else {
                            StatisticsReporter.trackEvent(
                                "click",
                                "student_click_changeemailbindemail_return",
                                eventInfo
                            )
                        }
                    }
                    phoneActivity?.finish()
                }
                // While the button reads next it submits the password; after showStepTwo relabels
                // it to confirm it saves the binding. A null mType becomes "", which matches no
                // branch in saveBind, so nothing is sent.
                R.id.tv_next -> if (getString(R.string.next) == tv_next.text) {
                    submitPassword()
                } else {
                    saveBind(mType?:"")
                }
                // Starts the send chain described above observeViewModel, not the code request
                // itself.
                R.id.tv_send_sms -> {
                    requestSmsCode()
                }
                else -> {
                }
            }
        }
    }

    // Keeps tv_next checked and enabled only when both fields look complete. setListeners attaches
    // it to the code field, and showStepTwo attaches it to edt_bind_count, so typing the password
    // in step one does not run it.
    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // Both values are trimmed, so surrounding spaces do not count toward the lengths
            // checked below.
            val account = edt_bind_count.text.toString().trim()
            val vCode = edt_bind_sms.text.toString().trim()
            when (mType) {
                "phone" -> if (account.length == 11 && vCode.length >= 6) {
                    tv_next.isChecked = true
                    tv_next.isEnabled = true
                } else {
                    tv_next.isChecked = false
                    tv_next.isEnabled = false
                }
                "email" -> if (account.isNotEmpty() && vCode.length >= 6) {
                    tv_next.isChecked = true
                    tv_next.isEnabled = true
                } else {
                    tv_next.isChecked = false
                    tv_next.isEnabled = false
                }
                else -> {
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendVerifyCode() {
        // Runs only after bindingResult reports code 0, and validates the field's current text
        // again before the code request.
        val phone = edt_bind_count.text.toString().trim()
        when (mType) {
            "phone" -> {
                if (!FormatValidator.isValidPhone(phone)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_phone_format_fail))
                    return
                }
                // For a phone the address goes in the second argument and for an email in the
                // first, with the other left null. The reply arrives in oneCodeResult.
                viewModel.getOneCode(null, phone, "0")
                // eventInfo is filled in before the event is tracked, so the report carries the
                // state and the number.
                eventInfo.verifyState = "0"
                eventInfo.telNum = phone
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_changephonebindphone_getverificationcode",
                    tv_send_sms.text.toString(),
                    eventInfo
                )
            }
            "email" -> {
                if (!FormatValidator.isValidEmail(phone)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_email_formart_fail))
                    return
                }
                eventInfo.verifyState = "0"
                eventInfo.email = phone
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_changeemailbindemail_getverificationcode",
                    tv_send_sms.text.toString(),
                    eventInfo
                )
                viewModel.getOneCode(phone, null, "0")
            }
        }
    }

    /**
     * 更新顶部标题
     */
    private fun setupTitle() {
        // Sets the title and label for the chosen type and marks the step-one indicators selected.
        // showStepTwo later clears these selections.
        when (mType) {
            "phone" -> {
                tv_title.text = getString(R.string.update_phone)
                tv_bind_email.text = getString(R.string.new_phone)
                tv_bind_phone.isSelected = true
                iv_step_one.isSelected = true
                iv_bind_count.isSelected = true
            }
            "email" -> {
                tv_title.text = getString(R.string.update_email)
                tv_bind_email.text = getString(R.string.email)
                tv_bind_phone.isSelected = true
                iv_step_one.isSelected = true
                iv_bind_count.isSelected = true
            }
            else -> {
            }
        }
    }

    /**
     * 发送短信验证码或email验证邮件
     */
    private fun requestSmsCode() {
        // Empty input and malformed input are rejected with separate messages before any request
        // goes out.
        val phone = edt_bind_count.text.toString().trim()
        when (mType) {
            "phone" -> {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_phone_no_empty))
                    return
                }
                if (!FormatValidator.isValidPhone(phone)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_phone_format_fail))
                    return
                }
                // The button is disabled before checkBinding so it cannot be tapped again while
                // the chain runs. bindingResult or oneCodeResult enable it again on failure, and
                // the countdown does so when it ends.
                tv_send_sms.isEnabled = false
                viewModel.checkBinding(phone)
            }
            "email" -> {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_email_no_empty))
                    return
                }
                if (!FormatValidator.isValidEmail(phone)) {
                    ToastUtils.showToastMessage(getString(R.string.toast_email_formart_fail))
                    return
                }
                tv_send_sms.isEnabled = false
                viewModel.checkBinding(phone)
            }
            else -> {
            }
        }
    }

    /**
     * 绑定手机号
     */
    private fun updateBind(type: String) {
        // Called from verifyUserResult once the new account and code have been accepted. It builds
        // a UserQo with the code and either telNum or email and sends it to updateUser, whose
        // reply lands in updateUserResult; the second argument names the error event.
        val phone = edt_bind_count.text.toString().trim()
        val sms = edt_bind_sms.text.toString().trim()
        val userQo = UserQo()
        when (type) {
            "phone" -> {
                userQo.code = sms
                userQo.telNum = phone
                userQo.operatingMode = "platform"
                viewModel.updateUser(userQo, "student_error_changephonebindphone")
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_changephonebindphone_bind",
                    tv_next.text.toString(),
                    eventInfo
                )
            }
            "email" -> {
                userQo.code = sms
                userQo.email = phone
                userQo.operatingMode = "platform"
                viewModel.updateUser(userQo, "student_error_changeemailbindemail")
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_changeemailbindemail_bind",
                    tv_next.text.toString(),
                    eventInfo
                )
            }
            else -> {
            }
        }
    }

    /**
     * 提交密码校验
     */
    private fun submitPassword() {
        // In step one edt_bind_count holds the current password. Only emptiness is checked, and
        // the text goes through CryptoUtils.encrypt before checkPassword receives it.
        val password = edt_bind_count.text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastMessage(getString(R.string.toast_forbid_pwd_empty))
            return
        }
        // The click is reported before the request, and the second argument of checkPassword names
        // the error event for the chosen type.
        when (mType) {
            "phone" -> {
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_changephoneauthentication_next",
                    tv_next.text.toString(),
                    eventInfo
                )
                viewModel.checkPassword(CryptoUtils.encrypt(password), "student_error_changephoneauthentication")
            }
            "email" -> {
                StatisticsReporter.trackEventWithTag(
                    "click",
                    "student_click_changeemailauthentication_next",
                    tv_next.text.toString(),
                    eventInfo
                )
                viewModel.checkPassword(CryptoUtils.encrypt(password), "student_error_changeemailauthentication")
            }
            else -> {
            }
        }
    }

    /**
     * 显示绑定手机号第二步
     */
    private fun showStepTwo() {
        // Moves the indicators from step one to step two and shows the extra rows. It also resets
        // the button to disabled with confirm text, which changes the result of every step check
        // here that compares tv_next with the next string.
        tv_bind_phone.isSelected = false
        iv_step_one.isSelected = false
        iv_step_two.isSelected = true
        tv_bind_email.isSelected = true
        tv_verify_tip.visibility = View.GONE
        ll_pwd.visibility = View.VISIBLE
        view_line_two.visibility = View.VISIBLE
        tv_next.isChecked = false
        tv_next.isEnabled = false
        tv_next.text = getString(R.string.confirm)
        // The field is cleared before the watcher is attached, so clearing it does not run the
        // watcher; the button was already disabled above.
        edt_bind_count.setText("")
        edt_bind_count.addTextChangedListener(textWatcher)
        // Replaces the layout's input type with plain text, so the new phone number or email is
        // typed as ordinary text.
        edt_bind_count.inputType = InputType.TYPE_CLASS_TEXT
        if ("phone" == mType) {
            edt_bind_count.hint = getString(R.string.hint_new_phone)
            iv_bind_count.setImageResource(R.mipmap.icon_phone)
        }
        if ("email" == mType) {
            edt_bind_count.hint = getString(R.string.hint_email)
            iv_bind_count.setImageResource(R.mipmap.icon_bound_email)
        }
    }

    /**
     * 保存绑定账号信息
     */
    private fun saveBind(type: String) {
        // First request of step two: the UserQo carries the code and the new account, and the
        // reply goes to verifyUserResult, which calls updateBind only on code 0.
        val phone = edt_bind_count.text.toString().trim()
        val sms = edt_bind_sms.text.toString().trim()
        val userQo = UserQo()
        when (type) {
            "phone" -> {
                userQo.code = sms
                userQo.telNum = phone
                userQo.operatingMode = "platform"
                viewModel.verifyUserInfo(userQo, "")
            }
            "email" -> {
                userQo.code = sms
                userQo.email = phone
                userQo.operatingMode = "platform"
                viewModel.verifyUserInfo(userQo, "")
            }
            else -> {
            }
        }
    }

    // Called from onActivityCreated once the view exists. The watcher goes on the code field here
    // and on the account field later in showStepTwo.
    fun setListeners() {
        iv_back.setOnClickListener(clickListener)
        tv_next.setOnClickListener(clickListener)
        tv_send_sms.setOnClickListener(clickListener)
        edt_bind_sms.addTextChangedListener(textWatcher)
    }

    // Reports a page-stay event with the given eventType, choosing the page name by account type
    // and by whether tv_next still reads next.
    override fun onEvent(eventType: String) {
        when (mType) {
            "phone" -> if (getString(R.string.next) == tv_next.text) {
                StatisticsReporter.trackEventWithTag(
                    eventType,
                    "student_stay_changephoneauthentication",
                    tv_next.text.toString(),
                    eventInfo
                )
            } else {
                StatisticsReporter.trackEventWithTag(
                    eventType,
                    "student_stay_changephonebindphone",
                    tv_next.text.toString(),
                    eventInfo
                )
            }
            "email" -> if (getString(R.string.next) == tv_next.text) {
                StatisticsReporter.trackEventWithTag(
                    eventType,
                    "student_stay_changeemailauthentication",
                    tv_next.text.toString(),
                    eventInfo
                )
            } else {
                StatisticsReporter.trackEventWithTag(
                    eventType,
                    "student_stay_changeemailbindemail",
                    tv_next.text.toString(),
                    eventInfo
                )
            }
        }
    }

    // The observers chain several requests. Sending a code runs checkBinding, then bindingResult,
    // then getOneCode, then oneCodeResult, then the countdown. Binding runs verifyUserInfo, then
    // verifyUserResult, then updateUser, then updateUserResult, then finish.
    override fun observeViewModel() {
        // A non-zero code restores the send button and its label and shows the server message if
        // there is one. Code 0 confirms the send and starts the countdown, which keeps the button
        // disabled until it ends.
        viewModel.oneCodeResult.observe(this, Observer<JsonInfo<*>> { jsonInfo ->
            if (jsonInfo.code != 0) {
                tv_send_sms.isEnabled = true
                tv_send_sms.text = getString(R.string.send_sms)
                jsonInfo.message?.let {
                    ToastUtils.showToastMessage(
                        it
                    )
                }
            } else {
                ToastUtils.showToastMessage(getString(R.string.toast_send_success))
                viewModel.startCountdown()
            }
        })
        // For a value of 5 the button shows the count_down text formatted with "5". At 0 or below
        // it is enabled again and relabelled for sending.
        viewModel.countdown.observe(this, Observer<Long> { countDownTime ->
            if (countDownTime > 0) {
                tv_send_sms.text = getString(R.string.count_down, countDownTime.toString())
            } else {
                tv_send_sms.isEnabled = true
                tv_send_sms.text = getString(R.string.send_sms)
            }
        })
        // Only a result string of "1" advances. Any other value shows the password failure toast
        // and leaves the screen on step one.
        viewModel.checkPasswordResult.observe(this, Observer<JsonInfo<*>> { jsonInfo ->
            if (jsonInfo.result == "1") {
                showStepTwo()
            } else {
                ToastUtils.showToastMessage(getString(R.string.toast_verify_pwd_fail))
            }
        })
        // This is the second link of the send chain. requestSmsCode calls checkBinding. Only a zero
        // code here goes on to sendVerifyCode. On failure the send button is enabled again so the
        // user can retry.
        viewModel.bindingResult.observe(this, Observer<JsonInfo<*>> { jsonInfo ->
            if (jsonInfo.code != 0) {
                tv_send_sms.isEnabled = true
                jsonInfo.message?.let {
                    ToastUtils.showToastMessage(
                            it
                    )
                }
            } else {
                sendVerifyCode()
            }
        })
        // The binding is two requests. updateBind runs only after verifyUserInfo returns code 0, so a
        // failed save never reaches updateUser.
        viewModel.verifyUserResult.observe(this, Observer<JsonInfo<*>> { jsonInfo ->
            if (jsonInfo.code != 0) {
                jsonInfo.message?.let {
                    ToastUtils.showToastMessage(
                        it
                    )
                }
            } else {
                updateBind(mType?:"")
            }
        })
        // On code 0 the trimmed new account goes back to the host under AppConstants.nameKey with
        // RESULT_OK, and then the activity finishes. On failure the screen stays open and shows
        // the message.
        viewModel.updateUserResult.observe(this, Observer<JsonInfo<*>> { jsonInfo ->
            if (jsonInfo.code != 0) {
                jsonInfo.message?.let {
                    ToastUtils.showToastMessage(
                        it
                    )
                }
            } else {
                ToastUtils.showToastMessage(getString(R.string.toast_verifition_success))
                val intent = Intent()
                intent.putExtra(AppConstants.nameKey, edt_bind_count.text.toString().trim())
                phoneActivity?.setResult(Activity.RESULT_OK, intent)
                phoneActivity?.finish()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        // mType is read only once here, so later changes to the activity's value are not seen.
        phoneActivity = context as UpdatePhoneActivity
        mType = phoneActivity?.mType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, and the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.layout_alter_bind_phone, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the synthetic view references used by setupTitle and
        // setListeners resolve.
        setupTitle()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
