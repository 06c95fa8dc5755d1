package com.quavetec.student.phone.request

import androidx.lifecycle.MutableLiveData
import com.quavetec.student.phone.api.UserApi
import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

/**
 * Wraps UserApi calls. UserApi is used directly here, not through an instance, and each
 * subscription is kept so the holder can dispose it.
 */
class AccountRequest : CompositeDisposableHolder() {

    fun loadAccount(observer: MutableLiveData<JsonInfo<*>>, noteId: String) {
        addDisposable(UserApi.addPushSettings(observer, noteId))
    }

    /**
     * The same three arguments are also accepted by updateAccount and changePassword, but each of
     * those sends them to a different UserApi call.
     */
    fun loginAccount(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, fcmToken: String) {
        addDisposable(UserApi.verifyUser(observer, loginBean, fcmToken))
    }

    /**
     * All three strings may be null and are passed on without checks.
     */
    fun registerAccount(observer: MutableLiveData<JsonInfo<*>>, content: String?, type: String?, titleFlag: String?) {
        addDisposable(UserApi.requestOneCode(observer, content, type, titleFlag))
    }

    fun logoutAccount(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(UserApi.getTenants(observer))
    }

    fun updateAccount(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, fcmToken: String) {
        addDisposable(UserApi.login(observer, loginBean, fcmToken))
    }

    fun changePassword(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, fcmToken: String) {
        addDisposable(UserApi.updatePassword(observer, loginBean, fcmToken))
    }

    /**
     * userId is forwarded after the UserQo and is not validated here.
     */
    fun searchAccount(observer: MutableLiveData<JsonInfo<*>>, userQo: UserQo, userId: String) {
        addDisposable(UserApi.updateUserInfo(observer, userQo, userId))
    }

    fun loadAccountDetail(observer: MutableLiveData<JsonInfo<*>>, item: LoginBean) {
        addDisposable(UserApi.updateUsername(observer, item))
    }

    fun sendVerifyCode(observer: MutableLiveData<JsonInfo<*>>, title: String) {
        addDisposable(UserApi.checkUsername(observer, title))
    }

    fun checkVerifyCode(observer: MutableLiveData<JsonInfo<*>>, title: String) {
        addDisposable(UserApi.checkBinding(observer, title))
    }
}
