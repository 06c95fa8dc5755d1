package com.quavetec.student.phone.request

import androidx.lifecycle.MutableLiveData
import com.quavetec.student.phone.api.HomeworkApi
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

/**
 * Thin wrapper over HomeworkApi: each method forwards its arguments unchanged and in the same
 * order, then keeps the returned subscription for later disposal.
 */
class StudentRequest : CompositeDisposableHolder() {
    fun loadStudentByName(name: String, observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(HomeworkApi.changeViewFlag(name, observer))
    }

    /**
     * The class and subject ids are passed straight through, so both must already be in the form
     * HomeworkApi expects.
     */
    fun loadStudentCourses(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String) {
        addDisposable(
            HomeworkApi
                .checkNotReadResources(observer, class_id, subject_id)
        )
    }

    fun loadStudentScores(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String) {
        addDisposable(HomeworkApi.deleteMedia(observer, class_id, subject_id))
    }

    /**
     * The extra scoreType string goes last, after the class and subject ids.
     */
    fun loadStudentReport(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String, scoreType: String) {
        addDisposable(HomeworkApi.getActivityInfoByResourceId(observer, class_id, subject_id, scoreType))
    }

    /**
     * The timeout travels as a String, not a number, and is forwarded as is.
     */
    fun loadStudentTasks(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String, timeout: String) {
        addDisposable(HomeworkApi.getExamStatByResourceId(observer, class_id, subject_id, timeout))
    }

    fun loadStudentSchedule(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String, doing: String) {
        addDisposable(HomeworkApi.getHomeworkBasicsDetail(observer, class_id, subject_id, doing))
    }

    fun loadStudentAttendance(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String) {
        addDisposable(HomeworkApi.getHomeworkDetail(observer, class_id, subject_id))
    }

    fun loadStudentProfile(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(HomeworkApi.getHomeworkEndTwoNum(observer))
    }

    /**
     * Paging values are forwarded untouched; page and pageSize come before the ids here, unlike
     * the other calls.
     */
    fun loadStudentPage(observer: MutableLiveData<JsonInfo<*>>, page: Int, pageSize: Int, class_id: String, subject_id: String) {
        addDisposable(HomeworkApi.getHomeworkList(observer, page, pageSize, class_id, subject_id))
    }

    /**
     * The identifier is an Int here, while the other ids in this class are Strings.
     */
    fun loadStudentDetail(observer: MutableLiveData<JsonInfo<*>>, identifier: Int, subject_id: String) {
        addDisposable(HomeworkApi.getHomeworkSubjectNum(observer, identifier, subject_id))
    }

    fun loadStudentRecords(observer: MutableLiveData<JsonInfo<*>>, year: String, keyword: String, page: String) {
        addDisposable(HomeworkApi.getActivityByResourceId(observer, year, keyword, page))
    }

    /**
     * Only page is an Int; the other arguments are Strings passed through in order.
     */
    fun loadStudentHistory(observer: MutableLiveData<JsonInfo<*>>, recordId: String, keyword: String, page: Int, allowDoAgain: String) {
        addDisposable(
            HomeworkApi
                .getActivityStudentByResourceId(observer, recordId, keyword, page, allowDoAgain)
        )
    }

    fun loadStudentGroups(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String) {
        addDisposable(HomeworkApi.initAnswerCardData(observer, class_id, subject_id))
    }

    /**
     * Of all the methods here, only this one accepts a null class_id and a null recordIds list;
     * both go to saveDiscussionAnswer unchecked.
     */
    fun submitStudentForm(
        observer: MutableLiveData<JsonInfo<*>>, class_id: String?, subject_id: String,
        identifier: String, recordIds: ArrayList<String>?, allowAttach: Boolean,
        saveLocal: String
    ) {
        addDisposable(
            HomeworkApi
                .saveDiscussionAnswer(
                    observer, class_id, subject_id,
                    identifier, recordIds, allowAttach, saveLocal
                )
        )
    }

    fun loadStudentSummary(observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String) {
        addDisposable(HomeworkApi.submitHomework(observer, class_id, subject_id))
    }

    /**
     * filterBy and saveLocal keep their Int and Boolean types and are forwarded after the ids.
     */
    fun loadStudentFilter(
        observer: MutableLiveData<JsonInfo<*>>, class_id: String, subject_id: String,
        filterBy: Int, saveLocal: Boolean
    ) {
        addDisposable(
            HomeworkApi
                .updateResourceTimeInfo(observer, class_id, subject_id, filterBy, saveLocal)
        )
    }
}
