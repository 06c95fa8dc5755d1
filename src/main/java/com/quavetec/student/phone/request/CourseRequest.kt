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
    fun loadCourseList(observer: MutableLiveData<JsonInfo<*>>, info: UserQo, userId: String) {
        addDisposable(NetworkApi.verifyUserInfo(observer, info, userId))
    }

    fun loadCourseDetail(observer: MutableLiveData<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.deleteUserPushSet(observer, title))
    }

    fun loadCourseChapters(observer: MutableLiveData<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.getAccount(observer, title))
    }

    /**
     * scoreType is an Int, placed between the two String arguments.
     */
    fun loadCourseLessons(observer: MutableLiveData<JsonInfo<*>>, content: String, scoreType: Int, type: String) {
        addDisposable(NetworkApi.getCollectionPage(observer, content, scoreType, type))
    }

    fun loadCourseResources(observer: MutableLiveData<JsonInfo<*>>, content: String) {
        addDisposable(NetworkApi.getSubjectByCourseCollectFlag(observer, content))
    }

    /**
     * All three strings are nullable and forwarded unchanged.
     */
    fun loadCourseSchedule(observer: MutableLiveData<JsonInfo<*>>, content: String?, type: String?, titleFlag: String?) {
        addDisposable(NetworkApi.getOneCode(observer, content, type, titleFlag))
    }

    fun loadCourseStudents(observer: MutableLiveData<JsonInfo<*>>, noteId: String, content: String) {
        addDisposable(NetworkApi.getSchoolTeamByStudentId(observer, noteId, content))
    }

    fun loadCourseHomework(observer: MutableLiveData<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.getSchoolClassByStudent(observer, title))
    }

    /**
     * NoticeRequest.loadNoticeUnread makes this same NetworkApi call.
     */
    fun loadCourseExams(observer: MutableLiveData<JsonInfo<*>>, firstId: String, secondId: String) {
        addDisposable(NetworkApi.getUnReadNum(observer, firstId, secondId))
    }

    fun loadCourseCategories(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(NetworkApi.getAppVersion(observer))
    }

    fun loadCourseTeachers(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(NetworkApi.logout(observer))
    }

    /**
     * Arguments are forwarded in order content, tenantId, title.
     */
    fun loadCourseMaterials(observer: MutableLiveData<JsonInfo<*>>, content: String, tenantId: String, title: String) {
        addDisposable(NetworkApi.updatePasswordForUnify(observer, content, tenantId, title))
    }

    /**
     * Here the second argument is a tenantId. The similar UserApi path in AccountRequest takes a
     * userId instead.
     */
    fun loadCourseByUser(observer: MutableLiveData<JsonInfo<*>>, userQo: UserQo, tenantId: String) {
        addDisposable(NetworkApi.updateUserInfo(observer, userQo, tenantId))
    }

    fun loadCourseSummary(observer: MutableLiveData<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.updateUserPortrait(observer, title))
    }

    fun loadCourseComments(observer: MutableLiveData<JsonInfo<*>>, phone: String, noteId: String) {
        addDisposable(NetworkApi.checkPassword(observer, phone, noteId))
    }

    /**
     * Goes to UserApi rather than NetworkApi. It is the same call as
     * AccountRequest.checkVerifyCode.
     */
    fun loadCourseAttendance(observer: MutableLiveData<JsonInfo<*>>, title: String) {
        addDisposable(UserApi.checkBinding(observer, title))
    }
}
