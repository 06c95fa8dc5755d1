package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.o

import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.CourseRequest
import com.quavetec.student.phone.views.base.BaseViewModel

import io.reactivex.d_2

import java.util.concurrent.TimeUnit

/**
 * Each result field is created lazily by its getter. The matching action dereferences it with !!,
 * so the getter must be called before the action or the action throws a NullPointerException.
 */
class AccountViewModel(application: Application) : BaseViewModel<CourseRequest>(application) {

    private var registerResult: o<JsonInfo<*>>? = null

    private var loginResult: o<JsonInfo<*>>? = null

    private var logoutResult: o<JsonInfo<*>>? = null

    private var resetResult: o<JsonInfo<*>>? = null

    private var verifyResult: o<JsonInfo<*>>? = null

    private var refreshResult: o<JsonInfo<*>>? = null

    private var sendCodeResult: o<JsonInfo<*>>? = null

    private var countdown: o<Long>? = null

    private var checkPhoneResult: o<JsonInfo<*>>? = null

    private var changeResult: o<JsonInfo<*>>? = null

    private var emailResult: o<JsonInfo<*>>? = null

    private var accountResult: o<JsonInfo<*>>? = null

    private var nameResult: o<JsonInfo<*>>? = null

    private var passwordResult: o<JsonInfo<*>>? = null

    private var deleteResult: o<JsonInfo<*>>? = null

    private var saveResult: o<JsonInfo<*>>? = null

    private var updateUserResult: o<JsonInfo<*>>? = null

    /**
     * Requires getLoginResult() to have been called first; the presenter is cast to CourseRequest
     * on every call.
     */
    fun login(account: String) {
        (presenter!! as CourseRequest).loadCourseChapters(loginResult!!, account)
    }

    fun getLoginResult(): LiveData<JsonInfo<*>> {
        if (loginResult == null) {
            loginResult = o()
        }
        return loginResult!!
    }

    fun getRegisterResult(): LiveData<JsonInfo<*>> {
        if (registerResult == null) {
            registerResult = o()
        }
        return registerResult!!
    }

    /**
     * Requires getRegisterResult() to have been called first, because registerResult is
     * dereferenced with !!.
     */
    fun register(account: String, password: String) {
        (presenter!! as CourseRequest).loadCourseStudents(registerResult!!, account, password)
    }

    fun logout() {
        (presenter!! as CourseRequest).loadCourseTeachers(logoutResult!!)
    }

    fun getLogoutResult(): LiveData<JsonInfo<*>> {
        if (logoutResult == null) {
            logoutResult = o()
        }
        return logoutResult!!
    }

    fun getResetResult(): LiveData<JsonInfo<*>> {
        if (resetResult == null) {
            resetResult = o()
        }
        return resetResult!!
    }

    fun reset(account: String) {
        (presenter!! as CourseRequest).loadCourseHomework(resetResult!!, account)
    }

    fun verify(target: String, type: Int, code: String) {
        (presenter!! as CourseRequest).loadCourseLessons(verifyResult!!, target, type, code)
    }

    fun getVerifyResult(): LiveData<JsonInfo<*>> {
        if (verifyResult == null) {
            verifyResult = o()
        }
        return verifyResult!!
    }

    /**
     * Sends an empty string as the only argument; the outcome goes to refreshResult, so
     * getRefreshResult() must be called first.
     */
    fun refresh() {
        (presenter!! as CourseRequest).loadCourseResources(refreshResult!!, "")
    }

    fun getRefreshResult(): LiveData<JsonInfo<*>> {
        if (refreshResult == null) {
            refreshResult = o()
        }
        return refreshResult!!
    }

    /**
     * Sends an empty string as the argument; the outcome is posted to sendCodeResult, which must
     * already exist.
     */
    fun sendCode() {
        (presenter!! as CourseRequest).loadCourseDetail(sendCodeResult!!, "")
    }

    fun getSendCodeResult(): LiveData<JsonInfo<*>> {
        if (sendCodeResult == null) {
            sendCodeResult = o()
        }
        return sendCodeResult!!
    }

    /**
     * The countdown holder is separate from sendCode(), so callers start the timer themselves with
     * startCountdown().
     */
    fun getCountdown(): LiveData<Long> {
        if (countdown == null) {
            countdown = o()
        }
        return countdown!!
    }

    // Posts the remaining seconds of a 60-second countdown each second, then 0 when it completes.
    fun startCountdown() {
        // When presenter is null nothing is subscribed, and no countdown values are ever posted.
        presenter?.addDisposable(
            d_2.i(1, 60, 1, 1, TimeUnit.SECONDS)
                .g { countdown?.j(60 - it) }.e { countdown?.j(0) }.r()
        )
    }

    fun checkPhone(phone: String) {
        (presenter!! as CourseRequest).loadCourseSummary(checkPhoneResult!!, phone)
    }

    fun getCheckPhoneResult(): LiveData<JsonInfo<*>> {
        if (checkPhoneResult == null) {
            checkPhoneResult = o()
        }
        return checkPhoneResult!!
    }

    /**
     * The result goes to changeResult, not a phone-named field, so observe getChangeResult() for
     * this call.
     */
    fun bindPhone(
        phone: String, code: String
    ) {
        (presenter!! as CourseRequest).loadCourseComments(changeResult!!, phone, code)
    }

    fun getChangeResult(): LiveData<JsonInfo<*>> {
        if (changeResult == null) {
            changeResult = o()
        }
        return changeResult!!
    }

    fun updateEmail(email: String, code: String) {
        (presenter!! as CourseRequest).loadCourseExams(emailResult!!, email, code)
    }

    fun getEmailResult(): LiveData<JsonInfo<*>> {
        if (emailResult == null) {
            emailResult = o()
        }
        return emailResult!!
    }

    /**
     * The order differs here: name, phone, email are passed on as name, email, phone. The nullable
     * values are forwarded unchanged.
     */
    fun saveAccount(name: String?, phone: String?, email: String?) {
        (presenter!! as CourseRequest).loadCourseSchedule(accountResult!!, name, email, phone)
    }

    fun getAccountResult(): LiveData<JsonInfo<*>> {
        if (accountResult == null) {
            accountResult = o()
        }
        return accountResult!!
    }

    fun updateName(name: String) {
        (presenter!! as CourseRequest).loadCourseAttendance(nameResult!!, name)
    }

    fun getNameResult(): LiveData<JsonInfo<*>> {
        if (nameResult == null) {
            nameResult = o()
        }
        return nameResult!!
    }

    /**
     * Old password, new password and code are forwarded in that order; passwordResult must be
     * created first.
     */
    fun updatePassword(oldPassword: String, newPassword: String, code: String) {
        (presenter!! as CourseRequest).loadCourseMaterials(
            passwordResult!!, oldPassword, newPassword, code
        )
    }

    fun getPasswordResult(): LiveData<JsonInfo<*>> {
        if (passwordResult == null) {
            passwordResult = o()
        }
        return passwordResult!!
    }

    /**
     * Takes no arguments; the outcome lands in deleteResult, which must exist beforehand.
     */
    fun deleteAccount() {
        (presenter!! as CourseRequest).loadCourseCategories(deleteResult!!)
    }

    fun getDeleteResult(): LiveData<JsonInfo<*>> {
        if (deleteResult == null) {
            deleteResult = o()
        }
        return deleteResult!!
    }

    /**
     * The token is passed alongside the user. The result goes to saveResult, separate from
     * updateUser's updateUserResult.
     */
    fun saveUser(user: UserQo, token: String) {
        (presenter!! as CourseRequest).loadCourseList(saveResult!!, user, token)
    }

    fun getSaveResult(): LiveData<JsonInfo<*>> {
        if (saveResult == null) {
            saveResult = o()
        }
        return saveResult!!
    }

    fun updateUser(user: UserQo, token: String) {
        (presenter!! as CourseRequest).loadCourseByUser(updateUserResult!!, user, token)
    }

    fun getUpdateUserResult(): LiveData<JsonInfo<*>> {
        if (updateUserResult == null) {
            updateUserResult = o()
        }
        return updateUserResult!!
    }
}
