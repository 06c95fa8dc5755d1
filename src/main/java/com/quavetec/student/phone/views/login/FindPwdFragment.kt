/*
 * Runs a two-step password recovery screen inside FindPwdActivity: step one sends a one-time code
 * to an email or phone and verifies it, and step two takes a new password twice and submits it.
 * Clicks go through ClickHandler into dispatchCodeRequest or submitForm, which call
 * LoginViewModel, and the observers registered in observeViewModel react to its LiveData results
 * by showing toasts, starting the countdown or switching the layout with showStepTwo. The same two
 * EditTexts serve both steps, so account and verifyCode are copied out of them before showStepTwo
 * clears them, and both are sent later with the new password. The host activity's name decides
 * whether the account is fixed ("email" or "phone") or typed by the user and classified by whether
 * it contains an "@".
 */
package com.quavetec.student.phone.views.login

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.CryptoUtils
import com.quavetec.student.phone.util.FormatValidator
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.LoginViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment

/**
 * Holds the host activity, the account and code verified in step one, and one shared click
 * handler. The current step is not kept in a field; it is read from the tv_sure label.
 */
class FindPwdFragment : BaseMvvmFragment<LoginViewModel>() {
    /**
     * Set in onAttach and read for its name, email and phone; null until onAttach runs.
     */
    private var activity: FindPwdActivity? = null
    /**
     * Filled from the account field when verifyUserResult succeeds and sent as telNum with the new
     * password in step two; null before that.
     */
    private var account: String? = null
    /**
     * The verified code, captured at the same moment as account and sent as code with the new
     * password.
     */
    private var verifyCode: String? = null
    /**
     * Both new-password entries need at least this many characters; with 8, "abc1234" (7
     * characters) is rejected before the format check runs.
     */
    private val minPasswordLength = 8
    /**
     * One instance is shared by all three clickable views, so ClickHandler tells them apart by
     * view id.
     */
    private val clickListener: ItemClickListener = ClickHandler()
    /**
     * Picks the stay-event id from the current step: a button that still reads the next string
     * means the code screen, and any other label means the new-password screen.
     */
    override fun onEvent(eventType: String) {
        val strSubmit = view!!.findViewById<TextView>(R.id.tv_sure).text
            .toString().trim()
        if (resources
                .getString(R.string.str_next) == strSubmit
        ) {
            // 输入认证码
            StatisticsReporter.trackEvent(
                eventType,
                "student_stay_retrievepasswordauthentication",
                eventInfo
            )
        } else {
            // 设置密码
            StatisticsReporter.trackEvent(
                eventType,
                "student_stay_retrievepasswordsetnewpassword",
                eventInfo
            )
        }
    }

    /**
     * Needed because showStepTwo, which the verifyUserResult observer calls, is marked as requiring
     * API 26.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun observeViewModel() {
        // Handles the send-code reply. On a non-zero code it re-enables the send button that
        // sendEmailCode or sendPhoneCode disabled, restores its label and shows the server message
        // if there is one; on code 0 it confirms and starts the countdown that drives
        // countdownData.
        viewModel.oneCodeResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(data: JsonInfo<*>) {
                if (data.code != 0) {
                    view!!.findViewById<TextView>(R.id.tv_send_sms).isEnabled = true
                    view!!.findViewById<TextView>(R.id.tv_send_sms)
                        .setText(resources.getString(R.string.str_send_auth_code))
                    val message = data.message
                    if (null != message) {
                        ToastUtils.showToastMessage(message)
                    }
                } else {
                    ToastUtils.showToastMessage(resources.getString(R.string.toast_send_success))
                    viewModel.startCountdown()
                }
            }
        })
        // Handled the same way as oneCodeResult, so this result also re-enables the button on
        // failure or starts the countdown on success.
        viewModel.verifyResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(data: JsonInfo<*>) {
                if (data.code != 0) {
                    view!!.findViewById<TextView>(R.id.tv_send_sms).isEnabled = true
                    view!!.findViewById<TextView>(R.id.tv_send_sms)
                        .setText(resources.getString(R.string.str_send_auth_code))
                    val message = data.message
                    if (null != message) {
                        ToastUtils.showToastMessage(message)
                    }
                } else {
                    ToastUtils.showToastMessage(resources.getString(R.string.toast_send_success))
                    viewModel.startCountdown()
                }
            }
        })
        // Each tick with a positive value is written into the button label; for example, 59
        // becomes count_down_text formatted with "59". Zero or below ends the countdown by
        // enabling the button and restoring the send label.
        viewModel.countdownData.observe(this, object : Observer<Long> {
            override fun onChanged(countDownTime: Long) {
                if (countDownTime > 0) {
                    view!!.findViewById<TextView>(R.id.tv_send_sms).text = resources.getString(
                        R.string.count_down_text, countDownTime.toString()
                    )
                } else {
                    view!!.findViewById<TextView>(R.id.tv_send_sms).isEnabled = true
                    view!!.findViewById<TextView>(R.id.tv_send_sms)
                        .setText(resources.getString(R.string.str_send_auth_code))
                }
            }
        })
        // Final result of step two; only code 0 leaves the screen.
        viewModel.passwordResult.observe(this, object : Observer<JsonInfo<*>> {
            override fun onChanged(data: JsonInfo<*>) {
                if (data.code != 0) {
                    val message = data.message
                    if (null != message) {
                        ToastUtils.showToastMessage(message)
                    }
                } else {
                    ToastUtils.showToastMessage(resources.getString(R.string.toast_alter_pwd_success))
                    // Overwrites the stored user id with an empty string before the login screen
                    // opens.
                    KvStorage.instance.put(AppConstants.userIdKey, "")
                    openActivity(LoginActivity::class.java)
                    // Closes the activities held by ActivityStack after the login screen has
                    // already been launched.
                    ActivityStack.instance.finishAll()
                }
            }
        })
        // Reply to the step-one verification started in submitForm.
        viewModel.verifyUserResult.observe(this,
            object : Observer<JsonInfo<*>> {
                override fun onChanged(data: JsonInfo<*>) {
                    if (data.code != 0) {
                        // On failure the progress bar that submitForm showed is swapped back for
                        // the button so the user can try again.
                        view!!.findViewById<ProgressBar>(R.id.pb_bar).visibility =
                            View.GONE
                        view!!.findViewById<TextView>(R.id.tv_sure).visibility =
                            View.VISIBLE
                        val message = data.message
                        if (null != message) {
                            ToastUtils.showToastMessage(message)
                        }
                    } else {
                        // Both fields are read before showStepTwo runs, because showStepTwo
                        // empties them and reuses them for the two password entries.
                        verifyCode = view!!.findViewById<EditText>(
                            R.id.edt_ind_sms
                        ).text.toString().trim()
                        account = view!!.findViewById<EditText>(
                            R.id.edt_bind_count
                        ).text.toString().trim()
                        // Switches the layout and the button label, which moves submitForm and
                        // onEvent to their second branch.
                        showStepTwo()
                    }
                }
            })
    }

    /**
     * Sets up step one. When the host's name is "email" or "phone", the account field is filled
     * from the activity and locked, and the method returns early; any other name, or null, leaves
     * the field editable with the phone icon.
     */
    private fun initViews() {
        view!!.findViewById<TextView>(R.id.tv_title).text = resources
            .getString(R.string.str_forget_pwd)
        view!!.findViewById<TextView>(R.id.tv_sure).text = resources.getString(R.string.str_next)
        view!!.findViewById<ImageView>(R.id.iv_step_one).isSelected = true
        view!!.findViewById<TextView>(R.id.tv_bind_phone).isSelected = true
        view!!.findViewById<RelativeLayout>(R.id.rl_head).isSelected = false
        view!!.findViewById<View>(R.id.view_line).setBackgroundResource(R.drawable.shape_e6e6e6)
        val source = activity?.name
        if (source != null) {
            when (source) {
                "email" -> {
                    view!!.findViewById<TextView>(R.id.tv_bind_phone)
                        .text = resources.getString(R.string.str_bind_email)
                    view!!.findViewById<ImageView>(R.id.iv_bind_count)
                        .setImageResource(R.drawable.email_account)
                    view!!.findViewById<EditText>(R.id.edt_bind_count).isEnabled =
                        false
                    view!!.findViewById<EditText>(R.id.edt_bind_count).setText(
                        activity?.email
                    )
                    // Returning here skips the default phone icon below, which would otherwise
                    // replace the email icon.
                    return
                }
                "phone" -> {
                    view!!.findViewById<TextView>(R.id.tv_bind_phone)
                        .text = resources.getString(R.string.str_bind_phone)
                    view!!.findViewById<EditText>(R.id.edt_bind_count).isEnabled =
                        false
                    view!!.findViewById<ImageView>(R.id.iv_bind_count)
                        .setImageResource(R.drawable.ic_phone)
                    view!!.findViewById<EditText>(R.id.edt_bind_count).setText(
                        activity?.phone
                    )
                    return
                }
            }
        }
        // Reached when the name is null or is neither "email" nor "phone".
        view!!.findViewById<ImageView>(R.id.iv_bind_count).setImageResource(R.drawable.ic_phone)
    }

    /**
     * The view exists here because onCreateView has run, so child lookups work; initViews sets the
     * button to the next string that submitForm and onEvent test.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        bindClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast makes the fragment usable only inside FindPwdActivity; any other host throws
        // ClassCastException here.
        activity = context as FindPwdActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // One layout holds the widgets for both steps; showStepTwo reconfigures them instead of
        // inflating a second layout.
        return inflater.inflate(R.layout.fragment_reg_phone, container, false)
    }

    /**
     * The back, send-code and next views all go to the shared clickListener.
     */
    private fun bindClickListeners() {
        requireView().findViewById<View>(R.id.tv_send_sms).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.tv_next).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.iv_back).setOnClickListener(clickListener)
    }

    /**
     * Routes clicks by view id. Back logs a return event and finishes the host activity when one
     * is attached; next submits the form, and send requests a code.
     */
    private inner class ClickHandler : ItemClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                R.id.iv_back -> {
                    StatisticsReporter.trackEvent(
                        "click",
                        "student_click_retrievepasswordsetnewpassword-return",
                        eventInfo
                    )
                    if (null != findPwdActivity) {
                        findPwdActivity!!.finish()
                    }
                }
                R.id.tv_next -> submitForm()
                R.id.tv_send_sms -> dispatchCodeRequest()
            }
        }
    }

    /**
     * Read-only access to the attached activity, used by the back handler.
     */
    val findPwdActivity: FindPwdActivity?
        get() = activity

    /**
     * Turns step one into step two in place: the step markers move to the second item, the send
     * button disappears, the password tip shows, and both fields are cleared, re-hinted and set to
     * password input. The new button label is what submitForm and onEvent test to know that step
     * two is active.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun showStepTwo() {
        view!!.findViewById<TextView>(R.id.tv_sure).visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.pb_bar).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_step_one).isSelected = false
        view!!.findViewById<TextView>(R.id.tv_bind_phone).isSelected = false
        view!!.findViewById<ImageView>(R.id.iv_step_two).isSelected = true
        view!!.findViewById<TextView>(R.id.tv_bind_email).isSelected = true
        // initViews locked the account field for fixed email or phone sources, and it must be
        // editable to take the new password.
        view!!.findViewById<EditText>(R.id.edt_bind_count).isEnabled = true
        view!!.findViewById<TextView>(R.id.tv_pwd_tip).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_send_sms).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_bind_count)
            .setImageResource(R.drawable.ic_password)
        view!!.findViewById<ImageView>(R.id.iv_bind_sms)
            .setImageResource(R.drawable.ic_password)
        view!!.findViewById<TextView>(R.id.tv_sure).text = resources
            .getString(R.string.str_btn_submit)
        view!!.findViewById<EditText>(R.id.edt_bind_count).setText("")
        view!!.findViewById<EditText>(R.id.edt_ind_sms).setText("")
        view!!.findViewById<EditText>(R.id.edt_bind_count).hint = resources
            .getString(R.string.str_hint_input_pwd)
        view!!.findViewById<EditText>(R.id.edt_ind_sms).hint = resources
            .getString(R.string.str_hint_repeat_pwd)
        // Focus goes to the first password field so typing starts there.
        view!!.findViewById<EditText>(R.id.edt_bind_count).requestFocus()
        // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks the typed characters.
        view!!.findViewById<EditText>(R.id.edt_bind_count).inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        view!!.findViewById<EditText>(R.id.edt_ind_sms).inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
    }

    /**
     * Handles the main button for both steps. The two fields mean account and code in step one,
     * and new password and repeat in step two.
     */
    private fun submitForm() {
        val strSubmit = view!!.findViewById<TextView>(R.id.tv_sure).text
            .toString().trim()
        val strAccount = view!!.findViewById<EditText>(R.id.edt_bind_count)
            .text.toString().trim()
        val strVerifyCode = view!!.findViewById<EditText>(R.id.edt_ind_sms)
            .text.toString().trim()
        val bean = LoginBean()
        // The button text doubles as the step flag: it reads the "next" string during step one and
        // the submit string after showStepTwo, so renaming either string resource changes which
        // branch runs here and in onEvent.
        if (resources.getString(R.string.str_next) == strSubmit) {
            // Empty checks come before any network call, so an empty field only shows a toast.
            if (TextUtils.isEmpty(strAccount)) {
                ToastUtils.showToastMessage(resources.getString(R.string.toast_phone_email_no_empty))
                return
            }
            if (TextUtils.isEmpty(strVerifyCode)) {
                ToastUtils.showToastMessage(resources.getString(R.string.toast_sms_no_empty))
                return
            }
            // A fixed source sends the field as email or telNum and also logs the next-click with
            // the account stored in eventInfo.
            when (activity?.name) {
                "email" -> {
                    bean.email = strAccount
                    bean.code = strVerifyCode
                    bean.operatingMode = resources.getString(R.string.str_reset_password)
                    // The progress bar replaces the button until verifyUserResult arrives, which
                    // stops repeat submits.
                    view!!.findViewById<ProgressBar>(R.id.pb_bar).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_sure).visibility = View.GONE
                    viewModel.verifyUser(bean, "student_error_retrievepasswordauthenticati")
                    // eventInfo is updated after the request is sent. The tag is the button text,
                    // which can still be read even though the button is hidden.
                    eventInfo.email = strAccount
                    eventInfo.verifyIdentity = "1"
                    StatisticsReporter.trackEventWithTag(
                        "click",
                        "student_click_retrievepasswordauthentication-next",
                        view!!.findViewById<TextView>(R.id.tv_sure).text.toString(),
                        eventInfo
                    )
                    return
                }
                "phone" -> {
                    bean.telNum = strAccount
                    bean.code = strVerifyCode
                    bean.operatingMode = resources.getString(R.string.str_reset_password)
                    view!!.findViewById<ProgressBar>(R.id.pb_bar).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_sure).visibility = View.GONE
                    viewModel.verifyUser(bean, "student_error_retrievepasswordauthenticati")
                    eventInfo.telNum = strAccount
                    eventInfo.verifyIdentity = "1"
                    StatisticsReporter.trackEventWithTag(
                        "click",
                        "student_click_retrievepasswordauthentication-next",
                        view!!.findViewById<TextView>(R.id.tv_sure).text.toString(),
                        eventInfo
                    )
                    return
                }
            }
            view!!.findViewById<ProgressBar>(R.id.pb_bar).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_sure).visibility = View.GONE
            if (strAccount.contains("@")) {
                bean.email = strAccount
                bean.code = strVerifyCode
                bean.operatingMode = resources.getString(R.string.str_reset_password)
                viewModel.verifyUser(bean, "student_error_retrievepasswordauthenticati")
            } else {
                bean.telNum = strAccount
                bean.code = strVerifyCode
                bean.operatingMode = resources.getString(R.string.str_reset_password)
                viewModel.verifyUser(bean, "student_error_retrievepasswordauthenticati")
            }
        } else {
            // Step two checks run in this order: new password empty, repeat empty, either entry
            // shorter than minPasswordLength, format of the first entry, then equality. The first
            // failure shows its toast and stops.
            if (TextUtils.isEmpty(strAccount)) {
                ToastUtils.showToastMessage(resources.getString(R.string.toast_new_pwd_no_empty))
                return
            }
            if (TextUtils.isEmpty(strVerifyCode)) {
                ToastUtils.showToastMessage(resources.getString(R.string.toast_put_new_pwd_again))
                return
            }
            if (strAccount.length < minPasswordLength || strVerifyCode.length < minPasswordLength) {
                ToastUtils.showToastMessage(resources.getString(R.string.toast_pwd_formart_fail))
                return
            }
            // Only the first entry goes through FormatValidator; the equality check below covers
            // the repeat.
            if (!FormatValidator.isValidPassword(strAccount)) {
                ToastUtils.showToastMessage(resources.getString(R.string.toast_pwd_formart_fail))
                return
            }
            if (strAccount != strVerifyCode) {
                ToastUtils.showToastMessage(resources.getString(R.string.toast_pwd_different))
                return
            }
            // The account and code saved when verification succeeded are sent with the new
            // password, with the account placed in telNum.
            bean.telNum = account
            bean.code = verifyCode
            // Both entries are passed through CryptoUtils.encrypt before they are handed to the
            // view model.
            bean.password = CryptoUtils.encrypt(strAccount)
            bean.repeatPassword = CryptoUtils.encrypt(strVerifyCode)
            viewModel.updatePassword(bean, "student_error_retrievepasswordsetnewpassword")
            eventInfo.telNum = account
            StatisticsReporter.trackEventWithTag(
                "click",
                "student_click_retrievepasswordsetnewpassword-submit",
                view!!.findViewById<TextView>(R.id.tv_sure).text.toString(),
                eventInfo
            )
        }
    }

    /**
     * Sends a one-time code for the account field. A fixed source goes straight to its sender,
     * which does its own empty check with a more specific toast; a typed account is checked for
     * emptiness here and then routed by "@".
     */
    private fun dispatchCodeRequest() {
        val strBindCount = view!!.findViewById<EditText>(R.id.edt_bind_count).text
            .toString().trim()
        when (activity?.name) {
            "email" -> {
                sendEmailCode(strBindCount)
                return
            }
            "phone" -> {
                sendPhoneCode(strBindCount)
                return
            }
        }
        if (TextUtils.isEmpty(strBindCount)) {
            ToastUtils.showToastMessage(resources.getString(R.string.toast_phone_email_no_empty))
            return
        }
        if (strBindCount.contains("@")) {
            sendEmailCode(strBindCount)
        } else {
            sendPhoneCode(strBindCount)
        }
    }

    /**
     * Requests an email code. The third argument is "0" when the host has a non-empty name and "1"
     * otherwise.
     */
    private fun sendEmailCode(strEmail: String) {
        if (TextUtils.isEmpty(strEmail)) {
            ToastUtils.showToastMessage(resources.getString(R.string.toast_email_no_empty))
            return
        }
        // The button is disabled before the request so a second tap cannot send a duplicate; the
        // oneCodeResult observer enables it again on failure.
        view!!.findViewById<TextView>(R.id.tv_send_sms).isEnabled = false
        if (!TextUtils.isEmpty(activity?.name)) {
            viewModel.requestOneCode(strEmail, null, "0")
        } else {
            viewModel.requestOneCode(strEmail, null, "1")
        }
    }

    /**
     * Works like sendEmailCode for a phone number, and also logs the get-code click with the
     * button's current label as the tag.
     */
    private fun sendPhoneCode(strPhone: String) {
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.showToastMessage(resources.getString(R.string.toast_phone_no_empty))
            return
        }
        view!!.findViewById<TextView>(R.id.tv_send_sms).isEnabled = false
        if (!TextUtils.isEmpty(activity?.name)) {
            viewModel.requestOneCode(null, strPhone, "0")
        } else {
            viewModel.requestOneCode(null, strPhone, "1")
        }
        // Logged after the button is disabled, so the tag is the label text at that moment.
        StatisticsReporter.trackEventWithTag(
            "click",
            "student_click_retrievepasswordauthentication-getverificationcode",
            view!!.findViewById<TextView>(R.id.tv_send_sms).text.toString(),
            eventInfo
        )
    }
}
