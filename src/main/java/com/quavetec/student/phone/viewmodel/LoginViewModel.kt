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
 * Each account action posts into the stream of its matching result field, which views observe.
 */
class LoginViewModel(application: Application) : BaseViewModel<AccountRequest>(application) {

    val countdownData = MutableLiveData<Long>()

    val registerResult = MutableLiveData<JsonInfo<*>>()

    val signUpResult = MutableLiveData<JsonInfo<*>>()

    val verifyResult = MutableLiveData<JsonInfo<*>>()

    val loginResult = MutableLiveData<JsonInfo<*>>()

    private var profileData: MutableLiveData<JsonInfo<*>>? = null

    val bindResult = MutableLiveData<JsonInfo<*>>()

    val resetData = MutableLiveData<JsonInfo<*>>()

    private var nicknameData: MutableLiveData<JsonInfo<*>>? = null

    val phoneCheckData = MutableLiveData<JsonInfo<*>>()

    val smsData = MutableLiveData<JsonInfo<*>>()

    val logoutData = MutableLiveData<JsonInfo<*>>()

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

    fun register(data: LoginBean, code: String) {
        presenter!!.verifyUser(registerResult, data, code)
    }

    fun logout() {
        presenter!!.getTenants(logoutData)
    }

    /**
     * All three values may be null. The presenter receives them in the order token, code, phone,
     * which differs from this method's parameter order.
     */
    fun signUp(token: String?, phone: String?, code: String?) {
        presenter!!.requestOneCode(signUpResult, token, code, phone)
    }

    fun checkPhone(data: String) {
        presenter!!.checkBinding(phoneCheckData, data)
    }

    fun sendSms(data: String) {
        presenter!!.addPushSettings(smsData, data)
    }

    fun login(data: LoginBean, code: String) {
        presenter!!.login(loginResult, data, code)
    }

    fun bindAccount(data: LoginBean, code: String) {
        presenter!!.updatePassword(bindResult, data, code)
    }

    fun updateNickname(nickname: String) {
        presenter!!.checkUsername(nicknameData!!, nickname)
    }

    fun updateProfile(data: LoginBean) {
        presenter!!.updateUsername(profileData!!, data)
    }

    fun resetPassword(data: UserQo, code: String) {
        presenter!!.updateUserInfo(resetData, data, code)
    }

    /**
     * Does nothing while presenter is null. The subscription is handed to the presenter's
     * addDisposable, so its lifetime is tied to the presenter. Calling this twice runs two timers
     * that post into the same stream.
     */
    fun startCountdown() {
        presenter?.let {
            // Ticks once per second for 60 seconds, posting the seconds left, then 0 when done
            it.addDisposable(io.reactivex.Observable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                    .doOnNext { t -> countdownData.postValue(60 - t) }
                    .doOnComplete { countdownData.postValue(0) }
                    .subscribe())
        }
    }

}
