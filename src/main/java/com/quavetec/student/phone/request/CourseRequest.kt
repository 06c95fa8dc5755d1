package com.quavetec.student.phone.request

import androidx.lifecycle.o
import com.quavetec.student.phone.api.NetworkApi
import com.quavetec.student.phone.api.UserApi
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

/**
 * Mostly forwards to NetworkApi.instance. The last method instead calls UserApi directly. Every
 * subscription is kept for disposal with the holder.
 */
class CourseRequest : CompositeDisposableHolder() {
    fun loadCourseList(observer: o<JsonInfo<*>>, info: UserQo, userId: String) {
        addDisposable(NetworkApi.instance.verifyUserInfo(observer, info, userId))
    }

    fun loadCourseDetail(observer: o<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.instance.deleteUserPushSet(observer, title))
    }

    fun loadCourseChapters(observer: o<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.instance.getAccount(observer, title))
    }

    /**
     * scoreType is an Int, placed between the two String arguments.
     */
    fun loadCourseLessons(observer: o<JsonInfo<*>>, content: String, scoreType: Int, type: String) {
        addDisposable(NetworkApi.instance.getCollectionPage(observer, content, scoreType, type))
    }

    fun loadCourseResources(observer: o<JsonInfo<*>>, content: String) {
        addDisposable(NetworkApi.instance.getSubjectByCourseCollectFlag(observer, content))
    }

    /**
     * All three strings are nullable and forwarded unchanged.
     */
    fun loadCourseSchedule(observer: o<JsonInfo<*>>, content: String?, type: String?, titleFlag: String?) {
        addDisposable(NetworkApi.instance.getOneCode(observer, content, type, titleFlag))
    }

    fun loadCourseStudents(observer: o<JsonInfo<*>>, noteId: String, content: String) {
        addDisposable(NetworkApi.instance.getSchoolTeamByStudentId(observer, noteId, content))
    }

    fun loadCourseHomework(observer: o<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.instance.getSchoolClassByStudent(observer, title))
    }

    /**
     * NoticeRequest.loadNoticeUnread makes this same NetworkApi call.
     */
    fun loadCourseExams(observer: o<JsonInfo<*>>, firstId: String, secondId: String) {
        addDisposable(NetworkApi.instance.getUnReadNum(observer, firstId, secondId))
    }

    fun loadCourseCategories(observer: o<JsonInfo<*>>) {
        addDisposable(NetworkApi.instance.getAppVersion(observer))
    }

    fun loadCourseTeachers(observer: o<JsonInfo<*>>) {
        addDisposable(NetworkApi.instance.logout(observer))
    }

    /**
     * Arguments are forwarded in order content, tenantId, title.
     */
    fun loadCourseMaterials(observer: o<JsonInfo<*>>, content: String, tenantId: String, title: String) {
        addDisposable(NetworkApi.instance.updatePasswordForUnify(observer, content, tenantId, title))
    }

    /**
     * Here the second argument is a tenantId. The similar UserApi path in AccountRequest takes a
     * userId instead.
     */
    fun loadCourseByUser(observer: o<JsonInfo<*>>, userQo: UserQo, tenantId: String) {
        addDisposable(NetworkApi.instance.updateUserInfo(observer, userQo, tenantId))
    }

    fun loadCourseSummary(observer: o<JsonInfo<*>>, title: String) {
        addDisposable(NetworkApi.instance.updateUserPortrait(observer, title))
    }

    fun loadCourseComments(observer: o<JsonInfo<*>>, phone: String, noteId: String) {
        addDisposable(NetworkApi.instance.checkPassword(observer, phone, noteId))
    }

    /**
     * Goes to UserApi rather than NetworkApi. It is the same call as
     * AccountRequest.checkVerifyCode.
     */
    fun loadCourseAttendance(observer: o<JsonInfo<*>>, title: String) {
        addDisposable(UserApi.checkBinding(observer, title))
    }
}
