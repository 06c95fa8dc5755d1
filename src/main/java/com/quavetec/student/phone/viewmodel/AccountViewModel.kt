package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.CourseRequest
import com.quavetec.student.phone.views.base.BaseViewModel

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * Each action posts its result into the matching result field, which views observe.
 */
class AccountViewModel(application: Application) : BaseViewModel<CourseRequest>(application) {

    val registerResult = MutableLiveData<JsonInfo<*>>()

    val loginResult = MutableLiveData<JsonInfo<*>>()

    val logoutResult = MutableLiveData<JsonInfo<*>>()

    val resetResult = MutableLiveData<JsonInfo<*>>()

    private var verifyResult: MutableLiveData<JsonInfo<*>>? = null

    private var refreshResult: MutableLiveData<JsonInfo<*>>? = null

    val sendCodeResult = MutableLiveData<JsonInfo<*>>()

    val countdown = MutableLiveData<Long>()

    val checkPhoneResult = MutableLiveData<JsonInfo<*>>()

    val changeResult = MutableLiveData<JsonInfo<*>>()

    val emailResult = MutableLiveData<JsonInfo<*>>()

    val accountResult = MutableLiveData<JsonInfo<*>>()

    val nameResult = MutableLiveData<JsonInfo<*>>()

    val passwordResult = MutableLiveData<JsonInfo<*>>()

    val deleteResult = MutableLiveData<JsonInfo<*>>()

    val saveResult = MutableLiveData<JsonInfo<*>>()

    val updateUserResult = MutableLiveData<JsonInfo<*>>()

    /**
     * The presenter is cast to CourseRequest on every call.
     */
    fun login(account: String) {
        (presenter!! as CourseRequest).getAccount(loginResult, account)
    }

    fun register(account: String, password: String) {
        (presenter!! as CourseRequest).getSchoolTeamByStudentId(registerResult, account, password)
    }

    fun logout() {
        (presenter!! as CourseRequest).logout(logoutResult)
    }

    fun reset(account: String) {
        (presenter!! as CourseRequest).getSchoolClassByStudent(resetResult, account)
    }

    fun verify(target: String, type: Int, code: String) {
        (presenter!! as CourseRequest).getCollectionPage(verifyResult!!, target, type, code)
    }

    fun collectionData(): LiveData<JsonInfo<*>> {
        if (verifyResult == null) {
            verifyResult = MutableLiveData()
        }
        return verifyResult!!
    }

    /**
     * Sends an empty string as the only argument; the outcome goes to refreshResult, so
     * subjectData() must be called first.
     */
    fun refresh() {
        (presenter!! as CourseRequest).getSubjectByCourseCollectFlag(refreshResult!!, "")
    }

    fun subjectData(): LiveData<JsonInfo<*>> {
        if (refreshResult == null) {
            refreshResult = MutableLiveData()
        }
        return refreshResult!!
    }

    /**
     * Sends an empty string as the argument; the outcome is posted to sendCodeResult.
     */
    fun sendCode() {
        (presenter!! as CourseRequest).deleteUserPushSet(sendCodeResult, "")
    }

    /**
     * The countdown holder is separate from sendCode(), so callers start the timer themselves with
     * startCountdown().
     */
    // Posts the remaining seconds of a 60-second countdown each second, then 0 when it completes.
    fun startCountdown() {
        // When presenter is null nothing is subscribed, and no countdown values are ever posted.
        presenter?.addDisposable(
            Observable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .doOnNext { countdown.postValue(60 - it) }.doOnComplete { countdown.postValue(0) }.subscribe()
        )
    }

    fun checkPhone(phone: String) {
        (presenter!! as CourseRequest).updateUserPortrait(checkPhoneResult, phone)
    }

    /**
     * The result goes to changeResult, not a phone-named field, so observe changeResult for
     * this call.
     */
    fun bindPhone(
        phone: String, code: String
    ) {
        (presenter!! as CourseRequest).checkPassword(changeResult, phone, code)
    }

    fun updateEmail(email: String, code: String) {
        (presenter!! as CourseRequest).getUnReadNum(emailResult, email, code)
    }

    /**
     * The order differs here: name, phone, email are passed on as name, email, phone. The nullable
     * values are forwarded unchanged.
     */
    fun saveAccount(name: String?, phone: String?, email: String?) {
        (presenter!! as CourseRequest).getOneCode(accountResult, name, email, phone)
    }

    fun updateName(name: String) {
        (presenter!! as CourseRequest).checkBinding(nameResult, name)
    }

    /**
     * Old password, new password and code are forwarded in that order.
     */
    fun updatePassword(oldPassword: String, newPassword: String, code: String) {
        (presenter!! as CourseRequest).updatePasswordForUnify(
            passwordResult, oldPassword, newPassword, code
        )
    }

    /**
     * Takes no arguments; the outcome lands in deleteResult.
     */
    fun deleteAccount() {
        (presenter!! as CourseRequest).getAppVersion(deleteResult)
    }

    /**
     * The token is passed alongside the user. The result goes to saveResult, separate from
     * updateUser's updateUserResult.
     */
    fun saveUser(user: UserQo, token: String) {
        (presenter!! as CourseRequest).verifyUserInfo(saveResult, user, token)
    }

    fun updateUser(user: UserQo, token: String) {
        (presenter!! as CourseRequest).updateUserInfo(updateUserResult, user, token)
    }
}
