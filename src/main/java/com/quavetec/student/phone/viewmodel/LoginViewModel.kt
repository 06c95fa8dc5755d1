package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.AccountRequest
import com.quavetec.student.phone.views.base.BaseViewModel

import java.util.concurrent.TimeUnit

/**
 * Each account action posts into the stream of its matching getter. That getter must be called
 * first, because the action uses !! on the field and throws if it is still null.
 */
class LoginViewModel(application: Application) : BaseViewModel<AccountRequest>(application) {

    private var countdownData: MutableLiveData<Long>? = null

    private var registerResult: MutableLiveData<JsonInfo<*>>? = null

    private var signUpResult: MutableLiveData<JsonInfo<*>>? = null

    private var verifyResult: MutableLiveData<JsonInfo<*>>? = null

    private var loginResult: MutableLiveData<JsonInfo<*>>? = null

    private var profileData: MutableLiveData<JsonInfo<*>>? = null

    private var bindResult: MutableLiveData<JsonInfo<*>>? = null

    private var resetData: MutableLiveData<JsonInfo<*>>? = null

    private var nicknameData: MutableLiveData<JsonInfo<*>>? = null

    private var phoneCheckData: MutableLiveData<JsonInfo<*>>? = null

    private var smsData: MutableLiveData<JsonInfo<*>>? = null

    private var logoutData: MutableLiveData<JsonInfo<*>>? = null

    fun getRegisterResult(): LiveData<JsonInfo<*>> {
        if (registerResult == null) {
            registerResult = MutableLiveData()
        }
        return registerResult!!
    }

    fun getSignUpResult(): LiveData<JsonInfo<*>> {
        if (signUpResult == null) {
            signUpResult = MutableLiveData()
        }
        return signUpResult!!
    }

    fun getVerifyResult(): LiveData<JsonInfo<*>> {
        if (verifyResult == null) {
            verifyResult = MutableLiveData()
        }
        return verifyResult!!
    }

    /**
     * The countdown posts into this stream with a safe call. If this getter never ran, the timer
     * still runs but nothing is published.
     */
    fun getCountdownData(): LiveData<Long> {
        if (countdownData == null) {
            countdownData = MutableLiveData()
        }
        return countdownData!!
    }

    fun getLoginResult(): LiveData<JsonInfo<*>> {
        if (loginResult == null) {
            loginResult = MutableLiveData()
        }
        return loginResult!!
    }

    fun getSmsData(): LiveData<JsonInfo<*>> {
        if (smsData == null) {
            smsData = MutableLiveData()
        }
        return smsData!!
    }

    fun getLogoutData(): LiveData<JsonInfo<*>> {
        if (logoutData == null) {
            logoutData = MutableLiveData()
        }
        return logoutData!!
    }

    fun getPhoneCheckData(): LiveData<JsonInfo<*>> {
        if (phoneCheckData == null) {
            phoneCheckData = MutableLiveData()
        }
        return phoneCheckData!!
    }

    fun getBindResult(): LiveData<JsonInfo<*>> {
        if (bindResult == null) {
            bindResult = MutableLiveData()
        }
        return bindResult!!
    }

    fun getResetData(): LiveData<JsonInfo<*>> {
        if (resetData == null) {
            resetData = MutableLiveData()
        }
        return resetData!!
    }

    fun getProfileData(): LiveData<JsonInfo<*>> {
        if (profileData == null) {
            profileData = MutableLiveData()
        }
        return profileData!!
    }

    fun getNicknameData(): LiveData<JsonInfo<*>> {
        if (nicknameData == null) {
            nicknameData = MutableLiveData()
        }
        return nicknameData!!
    }

    /**
     * registerResult must exist, via getRegisterResult(), before this is called.
     */
    fun register(data: LoginBean, code: String) {
        presenter!!.loginAccount(registerResult!!, data, code)
    }

    fun logout() {
        presenter!!.logoutAccount(logoutData!!)
    }

    /**
     * All three values may be null. The presenter receives them in the order token, code, phone,
     * which differs from this method's parameter order.
     */
    fun signUp(token: String?, phone: String?, code: String?) {
        presenter!!.registerAccount(signUpResult!!, token, code, phone)
    }

    fun checkPhone(data: String) {
        presenter!!.checkVerifyCode(phoneCheckData!!, data)
    }

    /**
     * smsData must exist, via getSmsData(), before this is called.
     */
    fun sendSms(data: String) {
        presenter!!.loadAccount(smsData!!, data)
    }

    /**
     * loginResult must exist, via getLoginResult(), before this is called.
     */
    fun login(data: LoginBean, code: String) {
        presenter!!.updateAccount(loginResult!!, data, code)
    }

    /**
     * bindResult must exist, via getBindResult(), before this is called.
     */
    fun bindAccount(data: LoginBean, code: String) {
        presenter!!.changePassword(bindResult!!, data, code)
    }

    fun updateNickname(nickname: String) {
        presenter!!.sendVerifyCode(nicknameData!!, nickname)
    }

    fun updateProfile(data: LoginBean) {
        presenter!!.loadAccountDetail(profileData!!, data)
    }

    /**
     * resetData must exist, via getResetData(), before this is called.
     */
    fun resetPassword(data: UserQo, code: String) {
        presenter!!.searchAccount(resetData!!, data, code)
    }

    /**
     * Does nothing while presenter is null. The subscription is handed to the presenter's
     * addDisposable, so its lifetime is tied to the presenter. Calling this twice runs two timers
     * that post into the same stream.
     */
    fun startCountdown() {
        presenter?.let {
            // Ticks once per second for 60 seconds, posting the seconds left, then 0 when done
            it.addDisposable(io.reactivex.d_2.i(1, 60, 1, 1, TimeUnit.SECONDS)
                    .g { t -> countdownData?.postValue(60 - t) }
                    .e { countdownData?.postValue(0) }
                    .r())
        }
    }

}
