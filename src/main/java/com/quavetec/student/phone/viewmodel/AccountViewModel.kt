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

    val schoolTeamResult = MutableLiveData<JsonInfo<*>>()

    val accountResult = MutableLiveData<JsonInfo<*>>()

    val logoutResult = MutableLiveData<JsonInfo<*>>()

    val schoolClassResult = MutableLiveData<JsonInfo<*>>()

    private var collectionResult: MutableLiveData<JsonInfo<*>>? = null

    private var subjectResult: MutableLiveData<JsonInfo<*>>? = null

    val deletePushResult = MutableLiveData<JsonInfo<*>>()

    val countdown = MutableLiveData<Long>()

    val portraitResult = MutableLiveData<JsonInfo<*>>()

    val checkPasswordResult = MutableLiveData<JsonInfo<*>>()

    val unreadResult = MutableLiveData<JsonInfo<*>>()

    val oneCodeResult = MutableLiveData<JsonInfo<*>>()

    val bindingResult = MutableLiveData<JsonInfo<*>>()

    val passwordResult = MutableLiveData<JsonInfo<*>>()

    val versionResult = MutableLiveData<JsonInfo<*>>()

    val verifyUserResult = MutableLiveData<JsonInfo<*>>()

    val updateUserResult = MutableLiveData<JsonInfo<*>>()

    fun getAccount(tag: String) {
        presenter!!.getAccount(accountResult, tag)
    }

    fun getSchoolTeam(studentId: String, tag: String) {
        presenter!!.getSchoolTeamByStudentId(schoolTeamResult, studentId, tag)
    }

    fun logout() {
        presenter!!.logout(logoutResult)
    }

    fun getSchoolClass(tag: String) {
        presenter!!.getSchoolClassByStudent(schoolClassResult, tag)
    }

    fun getCollectionPage(subjectId: String, pageNum: Int, tag: String) {
        presenter!!.getCollectionPage(collectionResult!!, subjectId, pageNum, tag)
    }

    fun collectionData(): LiveData<JsonInfo<*>> {
        if (collectionResult == null) {
            collectionResult = MutableLiveData()
        }
        return collectionResult!!
    }

    /**
     * Sends an empty string as the only argument; the outcome goes to subjectResult, so
     * subjectData() must be called first.
     */
    fun getCollectionSubjects() {
        presenter!!.getSubjectByCourseCollectFlag(subjectResult!!, "")
    }

    fun subjectData(): LiveData<JsonInfo<*>> {
        if (subjectResult == null) {
            subjectResult = MutableLiveData()
        }
        return subjectResult!!
    }

    /**
     * Sends an empty string as the argument; the outcome is posted to deletePushResult.
     */
    fun deletePushSetting() {
        presenter!!.deleteUserPushSet(deletePushResult, "")
    }

    /**
     * The countdown holder is separate from getOneCode(), so callers start the timer themselves
     * with startCountdown().
     */
    // Posts the remaining seconds of a 60-second countdown each second, then 0 when it completes.
    fun startCountdown() {
        // When presenter is null nothing is subscribed, and no countdown values are ever posted.
        presenter?.addDisposable(
            Observable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .doOnNext { countdown.postValue(60 - it) }.doOnComplete { countdown.postValue(0) }.subscribe()
        )
    }

    fun updatePortrait(portraitId: String) {
        presenter!!.updateUserPortrait(portraitResult, portraitId)
    }

    fun checkPassword(
        password: String, tag: String
    ) {
        presenter!!.checkPassword(checkPasswordResult, password, tag)
    }

    fun getUnreadCount(newsTag: String, tag: String) {
        presenter!!.getUnReadNum(unreadResult, newsTag, tag)
    }

    /**
     * The order differs here: email, telNum, verifyState are passed on as email, verifyState,
     * telNum. The nullable values are forwarded unchanged.
     */
    fun getOneCode(email: String?, telNum: String?, verifyState: String?) {
        presenter!!.getOneCode(oneCodeResult, email, verifyState, telNum)
    }

    fun checkBinding(bindingParameters: String) {
        presenter!!.checkBinding(bindingResult, bindingParameters)
    }

    /**
     * Old password, new password and code are forwarded in that order.
     */
    fun updatePassword(oldPassword: String, newPassword: String, code: String) {
        presenter!!.updatePasswordForUnify(
            passwordResult, oldPassword, newPassword, code
        )
    }

    /**
     * Takes no arguments; the outcome lands in versionResult.
     */
    fun getAppVersion() {
        presenter!!.getAppVersion(versionResult)
    }

    /**
     * The tag is passed alongside the user. The result goes to verifyUserResult, separate from
     * updateUser's updateUserResult.
     */
    fun verifyUserInfo(user: UserQo, tag: String) {
        presenter!!.verifyUserInfo(verifyUserResult, user, tag)
    }

    fun updateUser(user: UserQo, token: String) {
        presenter!!.updateUserInfo(updateUserResult, user, token)
    }
}
