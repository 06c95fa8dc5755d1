package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.StudentRequest
import com.quavetec.student.phone.views.base.BaseViewModel

/**
 * Every request method writes into the stream of its paired result. Streams read through a getter
 * (activityData() and the like) are created by it, so that getter must have run once beforehand,
 * or the !! on the field throws a NullPointerException.
 */
class TaskViewModel(application: Application) : BaseViewModel<StudentRequest>(application) {

    val subjectNumResult = MutableLiveData<JsonInfo<*>>()

    val basicsDetailResult = MutableLiveData<JsonInfo<*>>()

    private var discussionAnswerResult: MutableLiveData<JsonInfo<*>>? = null

    private var activityResult: MutableLiveData<JsonInfo<*>>? = null

    val examStatResult = MutableLiveData<JsonInfo<*>>()

    val viewFlagResult = MutableLiveData<JsonInfo<*>>()

    private var resourceTimeResult: MutableLiveData<JsonInfo<*>>? = null

    val activityStudentResult = MutableLiveData<JsonInfo<*>>()

    val homeworkListResult = MutableLiveData<JsonInfo<*>>()

    val homeworkDetailResult = MutableLiveData<JsonInfo<*>>()

    private var activityInfoResult: MutableLiveData<JsonInfo<*>>? = null

    val notReadResult = MutableLiveData<JsonInfo<*>>()

    val submitHomeworkResult = MutableLiveData<JsonInfo<*>>()

    private var deleteMediaResult: MutableLiveData<JsonInfo<*>>? = null

    val answerCardResult = MutableLiveData<JsonInfo<*>>()

    val endTwoNumResult = MutableLiveData<JsonInfo<*>>()

    /**
     * Lazy creation: the first call allocates the stream and later calls return the same one, so
     * observers registered at different times share results.
     */
    fun activityData(): LiveData<JsonInfo<*>> {
        if (activityResult == null) {
            activityResult = MutableLiveData()
        }
        return activityResult!!
    }

    /**
     * Writes into activityResult. It requires activityData() to have run and presenter to be set,
     * because both are dereferenced with !!.
     */
    fun getActivityByResourceId(homeworkId: String, resourceId: String, tag: String) {
        presenter!!.getActivityByResourceId(activityResult!!, homeworkId, resourceId, tag)
    }

    /**
     * The result goes to activityStudentResult.
     */
    fun getActivityStudentByResourceId(homeworkId: String, resourceId: String, pageNum: Int, tag: String) {
        presenter!!.getActivityStudentByResourceId(activityStudentResult, homeworkId, resourceId, pageNum, tag)
    }

    fun resourceTimeData(): LiveData<JsonInfo<*>> {
        if (resourceTimeResult == null) {
            resourceTimeResult = MutableLiveData()
        }
        return resourceTimeResult!!
    }

    fun discussionAnswerData(): LiveData<JsonInfo<*>> {
        if (discussionAnswerResult == null) {
            discussionAnswerResult = MutableLiveData()
        }
        return discussionAnswerResult!!
    }

    fun initAnswerCardData(homeworkId: String, resourceId: String) {
        presenter!!.initAnswerCardData(answerCardResult, homeworkId, resourceId)
    }

    /**
     * content and fileIds may be null and are forwarded unchanged. Results land in
     * discussionAnswerResult, which needs discussionAnswerData() first.
     */
    fun saveDiscussionAnswer(content: String?, homeworkId: String, resourceId: String, fileIds: ArrayList<String>?, flag: Boolean, tag: String) {
        presenter!!.saveDiscussionAnswer(discussionAnswerResult!!, content, homeworkId, resourceId, fileIds, flag, tag)
    }

    fun submitHomework(homeworkId: String, studyEndTime: String) {
        presenter!!.submitHomework(submitHomeworkResult, homeworkId, studyEndTime)
    }

    fun updateResourceTimeInfo(homeworkId: String, resourceId: String, thisTimeStudySecond: Int, flag: Boolean) {
        presenter!!.updateResourceTimeInfo(resourceTimeResult!!, homeworkId, resourceId, thisTimeStudySecond, flag)
    }

    /**
     * Writes to homeworkDetailResult.
     */
    fun getHomeworkDetail(homeworkId: String, tag: String) {
        presenter!!.getHomeworkDetail(homeworkDetailResult, homeworkId, tag)
    }

    /**
     * Unlike the other request methods, this one quietly does nothing if presenter is null.
     */
    fun getHomeworkList(finishStatus: Int, pageNum: Int, subjectId: String, tag: String) {
        presenter?.getHomeworkList(homeworkListResult, finishStatus, pageNum, subjectId, tag)
    }

    /**
     * Writes into subjectNumResult.
     */
    fun getHomeworkSubjectNum(finishStatus: Int, tag: String) {
        presenter!!.getHomeworkSubjectNum(subjectNumResult, finishStatus, tag)
    }

    /**
     * Here the stream is the last argument rather than the first. Results reach viewFlagResult.
     */
    fun changeViewFlag(homeworkId: String) {
        presenter!!.changeViewFlag(homeworkId, viewFlagResult)
    }

    /**
     * Results go to notReadResult.
     */
    fun checkNotReadResources(homeworkId: String, tag: String) {
        presenter!!.checkNotReadResources(notReadResult, homeworkId, tag)
    }

    /**
     * Results go to deleteMediaResult, so deleteMediaData() must be called first.
     */
    fun deleteMedia(mediaId: String, tag: String) {
        presenter!!.deleteMedia(deleteMediaResult!!, mediaId, tag)
    }

    fun activityInfoData(): LiveData<JsonInfo<*>> {
        if (activityInfoResult == null) {
            activityInfoResult = MutableLiveData()
        }
        return activityInfoResult!!
    }

    /**
     * Results go to activityInfoResult, so activityInfoData() must be called first.
     */
    fun getActivityInfoByResourceId(homeworkId: String, resourceId: String, tag: String) {
        presenter!!.getActivityInfoByResourceId(activityInfoResult!!, homeworkId, resourceId, tag)
    }

    fun deleteMediaData(): LiveData<JsonInfo<*>> {
        if (deleteMediaResult == null) {
            deleteMediaResult = MutableLiveData()
        }
        return deleteMediaResult!!
    }

    /**
     * Results go to examStatResult.
     */
    fun getExamStatByResourceId(homeworkId: String, resourceId: String, tag: String) {
        presenter!!.getExamStatByResourceId(examStatResult, homeworkId, resourceId, tag)
    }

    /**
     * Results go to basicsDetailResult.
     */
    fun getHomeworkBasicsDetail(homeworkId: String, schoolClassId: String, tag: String) {
        presenter!!.getHomeworkBasicsDetail(basicsDetailResult, homeworkId, schoolClassId, tag)
    }

    /**
     * Results go to endTwoNumResult.
     */
    fun getHomeworkEndTwoNum() {
        presenter!!.getHomeworkEndTwoNum(endTwoNumResult)
    }

}
