/*
 * Lets a student change their password: changePassword reads and checks the three password fields,
 * switches the confirm button to a progress bar and calls AccountViewModel.updatePassword.
 * observeViewModel handles the result from passwordResult, closing the host activity on success or
 * showing the server message on failure. The forget-password link opens a dialog that forwards to
 * FindPwdActivity by phone or email, depending on the host activity's bindType. Clicks and page
 * stay time are reported through StatisticsReporter with the shared eventInfo. onAttach casts the
 * context, so the host must be an UpdatePhoneActivity.
 */
package com.quavetec.student.phone.views.mine

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.CommonLayoutDialog
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.FormatValidator
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.viewmodel.AccountViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.views.login.FindPwdActivity
import kotlinx.android.synthetic.main.student_phone_fragment_alter_pwd.*

/**
 * 个人信息界面修改密码页面
 *
 */
class AlterPwdFragment : BaseMvvmFragment<AccountViewModel>() {
    // Host activity, set in onAttach; it supplies bindType, phone and email, and is finished on
    // back or after a successful change.
    private var activity: UpdatePhoneActivity? = null
    // Built on the first call to showForgetPwdDialog and reused after that.
    private var dialog: CommonLayoutDialog? = null
    // A single listener instance shared by the back button, the confirm bar and the
    // forget-password link, which dispatches on view id.
    private val clickListener: AlterPwdFragment.ClickListener = ClickListener()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.student_phone_fragment_alter_pwd, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The synthetic view references only resolve once the layout from onCreateView exists, so
        // text and listeners are set here rather than in onAttach.
        initTexts()
        bindClickListeners()
    }

    private fun initTexts() {
        tv_title.setText(getString(R.string.student_phone_update_password_title))
        tv_sure.setText(getString(R.string.student_phone_sure))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 上报页面停留统计
     */
    override fun onEvent(eventType: String) {
        // Sends the page-stay event with the fragment's eventInfo; eventType is passed through
        // unchanged.
        StatisticsReporter.trackEvent(eventType, "student_stay_changepassword", eventInfo)
    }

    /**
     * 绑定监听器
     */
    public fun bindClickListeners() {
        // The confirm action is bound to common_bar, not to tv_sure, so it still fires while
        // tv_sure is hidden during loading.
        iv_back.setOnClickListener(clickListener)
        common_bar.setOnClickListener(clickListener)
        tv_forget_pwd.setOnClickListener(clickListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = context as UpdatePhoneActivity
    }



    /**
     * 点击事件的处理逻辑
     */
    private inner class ClickListener : ItemClickListener() {
        override fun onViewClick(v: View) {
            // Ids without a branch are ignored.
            when (v.id) {
                R.id.iv_back -> {
                    StatisticsReporter.trackEvent("click", "student_click_changepassword_return", eventInfo)
                    getUpdateActivity()?.finish()
                }
                R.id.tv_forget_pwd -> showForgetPwdDialog()
                R.id.common_bar -> changePassword()
            }
        }

    }


    /**
     * 修改密码
     */
    private fun changePassword() {
        // Surrounding whitespace is trimmed, so a field holding only spaces counts as empty.
        val originPwd = edt_origin_pwd.getText().toString().trim()
        val newPwd = edt_new_pwd.getText().toString().trim()
        val newPwdAgain = edt_new_pwd_again.getText().toString().trim()
        // The checks run in order and stop at the first failure. For example, an empty new
        // password reports that before any length check, and "abc12" then fails the length check
        // before FormatValidator is called.
        if (TextUtils.isEmpty(originPwd)) {
            ToastUtils.showToastMessage(getString(R.string.alter_forbid_origin_pwd_empty))
            return
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToastMessage(getString(R.string.toast_new_pwd_no_empty))
            return
        } else if (TextUtils.isEmpty(newPwdAgain)) {
            ToastUtils.showToastMessage(getString(R.string.toast_new_pwd_no_empty))
            return
        } else if (newPwd.length < 7) {
            ToastUtils.showToastMessage(getString(R.string.toast_pwd_formart_fail))
            return
        } else if (!FormatValidator.isValidPassword(newPwd)) {
            ToastUtils.showToastMessage(getString(R.string.toast_pwd_formart_fail))
            return
        } else if (newPwd != newPwdAgain) {
            ToastUtils.showToastMessage(getString(R.string.toast_pwd_different))
            return
        }
        // Hiding tv_sure here only changes what is shown; the reset back to the button happens in
        // observeViewModel on a non-zero code.
        showLoading(true)
        // The third argument is passed to the view model as an error event name; the result
        // arrives asynchronously through passwordResult.
        viewModel.updatePassword(originPwd, newPwd, "student_error_changepassword")
        // The user id is read from KvStorage at click time so that the following click event
        // carries the current account.
        eventInfo.userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()

        StatisticsReporter
                .trackEventWithTag("click", "student_click_changepassword_ok", tv_sure.text.toString(), eventInfo)

    }

    // true shows the progress bar in place of the confirm label; any other value restores the
    // label.
    private fun showLoading(isShow: Boolean) {
        when (isShow) {
            true -> {
                pb_bar.visibility = View.VISIBLE
                tv_sure.visibility = View.GONE
            }
            else -> {
                pb_bar.visibility = View.GONE
                tv_sure.visibility = View.VISIBLE
            }
        }
    }

    // Registered with the fragment as lifecycle owner, so results are delivered only while it is
    // active.
    override fun observeViewModel() {
        viewModel.passwordResult.observe(this, Observer<JsonInfo<*>> { jsonInfo ->
            val code = jsonInfo.code
            // Code 0 means success. Any other code restores the button and shows the server
            // message, and a null message gives no toast.
            if (code != 0) {
                showLoading(false)
                val message = jsonInfo.message
                if (message != null) {
                    ToastUtils.showToastMessage(message)
                }
            } else {
                // Only the progress bar is hidden on success, because the host activity is
                // finished right after.
                pb_bar.visibility = View.GONE
                ToastUtils.showToastMessage(getString(R.string.toast_alter_pwd_success))
                getUpdateActivity()?.finish()
            }
        })
    }


    /**
     * 显示找回密码dialog
     */
    private fun showForgetPwdDialog() {
        val bindType = activity?.bindType
        // An account bound to neither phone nor email cannot recover its password, so the dialog
        // is not shown.
        if (bindType == "bind_nothing") {
            ToastUtils.showToastMessage(getString(R.string.toast_bind_phone_and_email))
            return
        }
        // A fresh view is inflated on every call, and the listeners below are attached to this new
        // view.
        val view = LayoutInflater.from(activity).inflate(R.layout.student_phone_forget_pwd_dialog, null)
        if (dialog == null) {
            dialog = CommonLayoutDialog.Builder()
                    .setView(view)
                    .setGravity(Gravity.CENTER)
                    .build()
        }

        // One bundle is shared by both copy buttons: typeKey is set once here, while nameKey and
        // the phone or email entry are written at click time.
        val bundle = Bundle()
        bundle.putString(AppConstants.typeKey, activity?.bindType)
        val tv_copy_phone = view.findViewById<View>(R.id.tv_copy_phone) as TextView?
        if (tv_copy_phone != null) {
            tv_copy_phone.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    bundle.putString(AppConstants.nameKey, "phone")
                    bundle.putString("phone", getUpdateActivity()?.phone)
                    openActivity(FindPwdActivity::class.java, bundle)
                    if (dialog != null)
                        dialog?.dismiss()
                }

            })
        }
        // Unlike the other views, tv_contact is required to be in the dialog layout.
        val tv_contact = view.findViewById<TextView>(R.id.tv_contact)!!
        setSizedText(tv_contact)
        val tv_copy_email = view.findViewById<View>(R.id.tv_copy_email) as TextView?
        if (tv_copy_email != null) {
            tv_copy_email.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    bundle.putString(AppConstants.nameKey, "email")
                    bundle.putString( "email", getUpdateActivity()?.email)
                    openActivity(FindPwdActivity::class.java, bundle)
                    if (dialog != null)
                        dialog?.dismiss()
                }

            })
        }
        val tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView?
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (dialog != null)
                        dialog?.dismiss()
                    // The cancel event is tagged with the button's own text, looked up again from
                    // the dialog view.
                    StatisticsReporter.trackEventWithTag("click", "student_click_retrievepasswordauthentication-return", view.findViewById<TextView>(R.id.tv_cancel).text.toString(), eventInfo)
                }
            })
        }
        // "only_phone" and "only_email" disable the other button and use its grey label; any other
        // value, including null, enables both.
        when (activity?.bindType) {
            "only_phone" -> {
                if (tv_copy_phone != null) tv_copy_phone.setEnabled(true)
                if (tv_copy_email != null) tv_copy_email.setEnabled(false)
                if (tv_copy_phone != null) tv_copy_phone.text = getString(R.string.student_phone_copy_phone)
                if (tv_copy_email != null) tv_copy_email.text = getString(R.string.student_phone_copy_email_gray)
            }
            "only_email" -> {
                if (tv_copy_phone != null) tv_copy_phone.setEnabled(false)
                if (tv_copy_email != null) tv_copy_email.setEnabled(true)
                if (tv_copy_phone != null) tv_copy_phone.text = getString(R.string.student_phone_copy_phone_gray)
                if (tv_copy_email != null) tv_copy_email.text = getString(R.string.student_phone_copy_email)
            }
            else -> {
                if (tv_copy_phone != null) tv_copy_phone.setEnabled(true)
                if (tv_copy_email != null) tv_copy_email.setEnabled(true)
                if (tv_copy_phone != null) tv_copy_phone.text = getString(R.string.student_phone_copy_phone)
                if (tv_copy_email != null) tv_copy_email.text = getString(R.string.student_phone_copy_email)
            }
        }
        dialog?.show(childFragmentManager, "show")

        // Reported only after the dialog is shown; the early return for "bind_nothing" skips this
        // event.
        StatisticsReporter
                .trackEventWithTag("click", "student_click_changepassword_forgetpassword", tv_forget_pwd.text.toString(), eventInfo)
    }


    private fun setSizedText(tv: TextView) {
        //构建SpannableStringBuilder
        val builder = SpannableStringBuilder(getString(R.string.student_phone_contact_teacher))//要设置的字符串
        // The first 4 characters are drawn at 58 px and the rest at 45 px, so the string resource
        // must be at least 4 characters long or setSpan throws.
        builder.setSpan(AbsoluteSizeSpan(58), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(45), 4, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.setText(builder)
    }

    // Returns null before onAttach has run.
    fun getUpdateActivity(): UpdatePhoneActivity? {
        return activity
    }

}
