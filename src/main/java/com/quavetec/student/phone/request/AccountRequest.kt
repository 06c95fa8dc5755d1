/*
 * Issues account requests by forwarding each method's arguments unchanged to the UserApi call of
 * the same name. What that call returns goes to addDisposable, inherited from
 * CompositeDisposableHolder. Nothing is returned; outcomes reach the caller only through the
 * MutableLiveData observer it supplies.
 */
package com.quavetec.student.phone.request

import androidx.lifecycle.MutableLiveData
import com.quavetec.student.phone.api.UserApi
import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

class AccountRequest : CompositeDisposableHolder() {

    /**
     * The device token goes to UserApi as given, with no check for an empty value.
     */
    fun addPushSettings(observer: MutableLiveData<JsonInfo<*>>, deviceToken: String) {
        addDisposable(UserApi.addPushSettings(observer, deviceToken))
    }

    /**
     * The same three arguments are also accepted by login and updatePassword, but each of
     * those sends them to a different UserApi call.
     */
    fun verifyUser(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, tag: String) {
        addDisposable(UserApi.verifyUser(observer, loginBean, tag))
    }

    /**
     * All three contact fields are nullable and forwarded unchecked, so which of them is used is
     * left to UserApi.
     */
    fun requestOneCode(observer: MutableLiveData<JsonInfo<*>>, email: String?, verifyState: String?, telNum: String?) {
        addDisposable(UserApi.requestOneCode(observer, email, verifyState, telNum))
    }

    /**
     * Takes only the observer; no tag or other argument is sent.
     */
    fun getTenants(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(UserApi.getTenants(observer))
    }

    fun login(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, tag: String) {
        addDisposable(UserApi.login(observer, loginBean, tag))
    }

    fun updatePassword(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, tag: String) {
        addDisposable(UserApi.updatePassword(observer, loginBean, tag))
    }

    /**
     * tag is forwarded after the UserQo and is not validated here.
     */
    fun updateUserInfo(observer: MutableLiveData<JsonInfo<*>>, userQo: UserQo, tag: String) {
        addDisposable(UserApi.updateUserInfo(observer, userQo, tag))
    }

    /**
     * Unlike login and updatePassword, this call takes no tag.
     */
    fun updateUsername(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean) {
        addDisposable(UserApi.updateUsername(observer, loginBean))
    }

    fun checkUsername(observer: MutableLiveData<JsonInfo<*>>, name: String) {
        addDisposable(UserApi.checkUsername(observer, name))
    }

    fun checkBinding(observer: MutableLiveData<JsonInfo<*>>, bindingParameters: String) {
        addDisposable(UserApi.checkBinding(observer, bindingParameters))
    }
}
