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
    fun changeViewFlag(homeworkId: String, observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(HomeworkApi.changeViewFlag(homeworkId, observer))
    }

    /**
     * The homework id and tag are passed straight through, so both must already be in the form
     * HomeworkApi expects.
     */
    fun checkNotReadResources(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, tag: String) {
        addDisposable(
            HomeworkApi
                .checkNotReadResources(observer, homeworkId, tag)
        )
    }

    fun deleteMedia(observer: MutableLiveData<JsonInfo<*>>, mediaId: String, tag: String) {
        addDisposable(HomeworkApi.deleteMedia(observer, mediaId, tag))
    }

    /**
     * The tag goes last, after the homework and resource ids.
     */
    fun getActivityInfoByResourceId(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, tag: String) {
        addDisposable(HomeworkApi.getActivityInfoByResourceId(observer, homeworkId, resourceId, tag))
    }

    /**
     * The tag is forwarded as is.
     */
    fun getExamStatByResourceId(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, tag: String) {
        addDisposable(HomeworkApi.getExamStatByResourceId(observer, homeworkId, resourceId, tag))
    }

    fun getHomeworkBasicsDetail(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, schoolClassId: String, tag: String) {
        addDisposable(HomeworkApi.getHomeworkBasicsDetail(observer, homeworkId, schoolClassId, tag))
    }

    fun getHomeworkDetail(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, tag: String) {
        addDisposable(HomeworkApi.getHomeworkDetail(observer, homeworkId, tag))
    }

    fun getHomeworkEndTwoNum(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(HomeworkApi.getHomeworkEndTwoNum(observer))
    }

    /**
     * finishStatus and pageNum are forwarded untouched and come before the subject id and tag.
     */
    fun getHomeworkList(observer: MutableLiveData<JsonInfo<*>>, finishStatus: Int, pageNum: Int, subjectId: String, tag: String) {
        addDisposable(HomeworkApi.getHomeworkList(observer, finishStatus, pageNum, subjectId, tag))
    }

    /**
     * finishStatus is an Int here, while the ids in this class are Strings.
     */
    fun getHomeworkSubjectNum(observer: MutableLiveData<JsonInfo<*>>, finishStatus: Int, tag: String) {
        addDisposable(HomeworkApi.getHomeworkSubjectNum(observer, finishStatus, tag))
    }

    fun getActivityByResourceId(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, tag: String) {
        addDisposable(HomeworkApi.getActivityByResourceId(observer, homeworkId, resourceId, tag))
    }

    /**
     * Only pageNum is an Int; the other arguments are Strings passed through in order.
     */
    fun getActivityStudentByResourceId(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String, pageNum: Int, tag: String) {
        addDisposable(
            HomeworkApi
                .getActivityStudentByResourceId(observer, homeworkId, resourceId, pageNum, tag)
        )
    }

    fun initAnswerCardData(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String) {
        addDisposable(HomeworkApi.initAnswerCardData(observer, homeworkId, resourceId))
    }

    /**
     * Of all the methods here, only this one accepts a null content and a null fileIds list;
     * both go to saveDiscussionAnswer unchecked.
     */
    fun saveDiscussionAnswer(
        observer: MutableLiveData<JsonInfo<*>>, content: String?, homeworkId: String,
        resourceId: String, fileIds: ArrayList<String>?, flag: Boolean,
        tag: String
    ) {
        addDisposable(
            HomeworkApi
                .saveDiscussionAnswer(
                    observer, content, homeworkId,
                    resourceId, fileIds, flag, tag
                )
        )
    }

    fun submitHomework(observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, studyEndTime: String) {
        addDisposable(HomeworkApi.submitHomework(observer, homeworkId, studyEndTime))
    }

    /**
     * thisTimeStudySecond and flag keep their Int and Boolean types and are forwarded after the
     * ids.
     */
    fun updateResourceTimeInfo(
        observer: MutableLiveData<JsonInfo<*>>, homeworkId: String, resourceId: String,
        thisTimeStudySecond: Int, flag: Boolean
    ) {
        addDisposable(
            HomeworkApi
                .updateResourceTimeInfo(observer, homeworkId, resourceId, thisTimeStudySecond, flag)
        )
    }
}
