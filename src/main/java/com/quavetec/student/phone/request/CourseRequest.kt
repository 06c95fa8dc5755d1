/*
 * Serves account, class, unread-count, version and profile calls for student screens. Each method
 * takes the observer first and forwards its remaining arguments in the same order. It then
 * registers the returned value with addDisposable, and results reach the caller only through that
 * observer.
 */
package com.quavetec.student.phone.request

import androidx.lifecycle.MutableLiveData
import com.quavetec.student.phone.api.NetworkApi
import com.quavetec.student.phone.api.UserApi
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

/**
 * Mostly forwards to NetworkApi. The last method instead calls UserApi directly. Every
 * subscription is kept for disposal with the holder.
 */
class CourseRequest : CompositeDisposableHolder() {
    /**
     * Sends the UserQo and tag to NetworkApi.verifyUserInfo; updateUserInfo below takes the same
     * argument types but calls a different endpoint.
     */
    fun verifyUserInfo(observer: MutableLiveData<JsonInfo<*>>, qo: UserQo, tag: String) {
        addDisposable(NetworkApi.verifyUserInfo(observer, qo, tag))
    }

    /**
     * Only the tag accompanies the observer; no id is passed.
     */
    fun deleteUserPushSet(observer: MutableLiveData<JsonInfo<*>>, tag: String) {
        addDisposable(NetworkApi.deleteUserPushSet(observer, tag))
    }

    fun getAccount(observer: MutableLiveData<JsonInfo<*>>, tag: String) {
        addDisposable(NetworkApi.getAccount(observer, tag))
    }

    /**
     * pageNum is an Int, placed between the two String arguments.
     */
    fun getCollectionPage(observer: MutableLiveData<JsonInfo<*>>, subjectId: String, pageNum: Int, tag: String) {
        addDisposable(NetworkApi.getCollectionPage(observer, subjectId, pageNum, tag))
    }

    fun getSubjectByCourseCollectFlag(observer: MutableLiveData<JsonInfo<*>>, tag: String) {
        addDisposable(NetworkApi.getSubjectByCourseCollectFlag(observer, tag))
    }

    /**
     * Same nullable contact fields as AccountRequest.requestOneCode, but routed to
     * NetworkApi.getOneCode instead of UserApi.
     */
    fun getOneCode(observer: MutableLiveData<JsonInfo<*>>, email: String?, verifyState: String?, telNum: String?) {
        addDisposable(NetworkApi.getOneCode(observer, email, verifyState, telNum))
    }

    /**
     * studentId is a String forwarded unchanged, ahead of the tag.
     */
    fun getSchoolTeamByStudentId(observer: MutableLiveData<JsonInfo<*>>, studentId: String, tag: String) {
        addDisposable(NetworkApi.getSchoolTeamByStudentId(observer, studentId, tag))
    }

    fun getSchoolClassByStudent(observer: MutableLiveData<JsonInfo<*>>, tag: String) {
        addDisposable(NetworkApi.getSchoolClassByStudent(observer, tag))
    }

    /**
     * NoticeRequest.getUnReadNum makes this same NetworkApi call.
     */
    fun getUnReadNum(observer: MutableLiveData<JsonInfo<*>>, newsTag: String, tag: String) {
        addDisposable(NetworkApi.getUnReadNum(observer, newsTag, tag))
    }

    /**
     * This and logout send nothing but the observer; there is no tag.
     */
    fun getAppVersion(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(NetworkApi.getAppVersion(observer))
    }

    fun logout(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(NetworkApi.logout(observer))
    }

    /**
     * Arguments are forwarded in order oldPassword, newPassword, tag.
     */
    fun updatePasswordForUnify(observer: MutableLiveData<JsonInfo<*>>, oldPassword: String, newPassword: String, tag: String) {
        addDisposable(NetworkApi.updatePasswordForUnify(observer, oldPassword, newPassword, tag))
    }

    /**
     * Takes the same arguments as AccountRequest.updateUserInfo, which goes through UserApi
     * instead.
     */
    fun updateUserInfo(observer: MutableLiveData<JsonInfo<*>>, userQo: UserQo, tag: String) {
        addDisposable(NetworkApi.updateUserInfo(observer, userQo, tag))
    }

    /**
     * portraitId is the only argument, and no tag is sent.
     */
    fun updateUserPortrait(observer: MutableLiveData<JsonInfo<*>>, portraitId: String) {
        addDisposable(NetworkApi.updateUserPortrait(observer, portraitId))
    }

    /**
     * The password string is forwarded as given, ahead of the tag, with no check or transformation
     * here.
     */
    fun checkPassword(observer: MutableLiveData<JsonInfo<*>>, password: String, tag: String) {
        addDisposable(NetworkApi.checkPassword(observer, password, tag))
    }

    /**
     * Goes to UserApi rather than NetworkApi. It is the same call as
     * AccountRequest.checkBinding.
     */
    fun checkBinding(observer: MutableLiveData<JsonInfo<*>>, bindingParameters: String) {
        addDisposable(UserApi.checkBinding(observer, bindingParameters))
    }
}
