/*
 * Forwards each account action (user verification, tenants, one-time codes, binding checks, push
 * settings, login, password, username and profile updates) to the presenter, handing over the
 * result stream the presenter is to fill. Most streams are created with the object, but the
 * username and check-username streams only exist after their getters run, and the methods that
 * write to them dereference them with !!. Every request method except startCountdown requires
 * presenter to be set; startCountdown does nothing without it.
 */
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

    /**
     * Receives the seconds left from startCountdown, counting from 59 down to 0.
     */
    val countdownData = MutableLiveData<Long>()

    val verifyUserResult = MutableLiveData<JsonInfo<*>>()

    val oneCodeResult = MutableLiveData<JsonInfo<*>>()

    val verifyResult = MutableLiveData<JsonInfo<*>>()

    val loginResult = MutableLiveData<JsonInfo<*>>()

    private var usernameResult: MutableLiveData<JsonInfo<*>>? = null

    val passwordResult = MutableLiveData<JsonInfo<*>>()

    val userInfoResult = MutableLiveData<JsonInfo<*>>()

    private var checkUsernameResult: MutableLiveData<JsonInfo<*>>? = null

    val bindingResult = MutableLiveData<JsonInfo<*>>()

    val pushSettingsResult = MutableLiveData<JsonInfo<*>>()

    val tenantsResult = MutableLiveData<JsonInfo<*>>()

    fun getUsernameResult(): LiveData<JsonInfo<*>> {
        // Creates the stream on first call; later calls return that same instance, so all
        // observers share it.
        if (usernameResult == null) {
            usernameResult = MutableLiveData()
        }
        return usernameResult!!
    }

    fun getCheckUsernameResult(): LiveData<JsonInfo<*>> {
        if (checkUsernameResult == null) {
            checkUsernameResult = MutableLiveData()
        }
        return checkUsernameResult!!
    }

    fun verifyUser(loginBean: LoginBean, tag: String) {
        // presenter!! throws a NullPointerException if no presenter has been set.
        presenter!!.verifyUser(verifyUserResult, loginBean, tag)
    }

    fun getTenants() {
        presenter!!.getTenants(tenantsResult)
    }

    /**
     * All three values may be null. The presenter receives them in the order email, verifyState,
     * telNum, which differs from this method's parameter order.
     */
    fun requestOneCode(email: String?, telNum: String?, verifyState: String?) {
        presenter!!.requestOneCode(oneCodeResult, email, verifyState, telNum)
    }

    fun checkBinding(bindingParameters: String) {
        presenter!!.checkBinding(bindingResult, bindingParameters)
    }

    fun addPushSettings(deviceToken: String) {
        presenter!!.addPushSettings(pushSettingsResult, deviceToken)
    }

    fun login(loginBean: LoginBean, tag: String) {
        presenter!!.login(loginResult, loginBean, tag)
    }

    fun updatePassword(loginBean: LoginBean, tag: String) {
        presenter!!.updatePassword(passwordResult, loginBean, tag)
    }

    fun checkUsername(name: String) {
        // Throws unless getCheckUsernameResult() has run first, because the field stays null until
        // then.
        presenter!!.checkUsername(checkUsernameResult!!, name)
    }

    fun updateUsername(loginBean: LoginBean) {
        // Throws unless getUsernameResult() has run first, because the field stays null until
        // then.
        presenter!!.updateUsername(usernameResult!!, loginBean)
    }

    fun updateUserInfo(userQo: UserQo, tag: String) {
        presenter!!.updateUserInfo(userInfoResult, userQo, tag)
    }

    fun startCountdown() {
        // The subscription is handed to the presenter's addDisposable rather than kept here. The
        // last tick (t = 60) posts 0, and completion posts 0 once more.
        presenter?.let {
            // Ticks once per second for 60 seconds, posting the seconds left, then 0 when done
            it.addDisposable(io.reactivex.Observable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                    .doOnNext { t -> countdownData.postValue(60 - t) }
                    .doOnComplete { countdownData.postValue(0) }
                    .subscribe())
        }
    }

}
