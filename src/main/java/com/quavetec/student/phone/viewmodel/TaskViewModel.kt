package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.StudentRequest
import com.quavetec.student.phone.views.base.BaseViewModel

/**
 * Every request method writes into the stream of its paired result. Streams read through a getter
 * (getStudyData() and the like) are created by it, so that getter must have run once beforehand,
 * or the !! on the field throws a NullPointerException.
 */
class TaskViewModel(application: Application) : BaseViewModel<StudentRequest>(application) {

    val pageData = MutableLiveData<JsonInfo<*>>()

    val errorData = MutableLiveData<JsonInfo<*>>()

    private var queryData: MutableLiveData<JsonInfo<*>>? = null

    private var studyData: MutableLiveData<JsonInfo<*>>? = null

    val commentData = MutableLiveData<JsonInfo<*>>()

    val historyData = MutableLiveData<JsonInfo<*>>()

    private var lessonData: MutableLiveData<JsonInfo<*>>? = null

    val courseData = MutableLiveData<JsonInfo<*>>()

    val recordData = MutableLiveData<JsonInfo<*>>()

    val summaryData = MutableLiveData<JsonInfo<*>>()

    private var answerData: MutableLiveData<JsonInfo<*>>? = null

    val noteData = MutableLiveData<JsonInfo<*>>()

    val scoreData = MutableLiveData<JsonInfo<*>>()

    private var tagData: MutableLiveData<JsonInfo<*>>? = null

    val bookData = MutableLiveData<JsonInfo<*>>()

    val finishData = MutableLiveData<JsonInfo<*>>()

    /**
     * Lazy creation: the first call allocates the stream and later calls return the same one, so
     * observers registered at different times share results.
     */
    fun getStudyData(): LiveData<JsonInfo<*>> {
        if (studyData == null) {
            studyData = MutableLiveData()
        }
        return studyData!!
    }

    /**
     * Writes into studyData. It requires getStudyData() to have run and presenter to be set,
     * because both are dereferenced with !!.
     */
    fun submitStudy(identity: String, key: String, code: String) {
        presenter!!.getActivityByResourceId(studyData!!, identity, key, code)
    }

    /**
     * The result goes to courseData.
     */
    fun requestCourse(token: String, pass: String, code: Int, source: String) {
        presenter!!.getActivityStudentByResourceId(courseData, token, pass, code, source)
    }

    fun getLessonData(): LiveData<JsonInfo<*>> {
        if (lessonData == null) {
            lessonData = MutableLiveData()
        }
        return lessonData!!
    }

    fun getQueryData(): LiveData<JsonInfo<*>> {
        if (queryData == null) {
            queryData = MutableLiveData()
        }
        return queryData!!
    }

    fun loadBook(name: String, type: String) {
        presenter!!.initAnswerCardData(bookData, name, type)
    }

    /**
     * name and list may be null and are forwarded unchanged. Results land in queryData, which
     * needs getQueryData() first.
     */
    fun queryRecords(name: String?, type: String, phone: String, list: ArrayList<String>?, starred: Boolean, keyword: String) {
        presenter!!.saveDiscussionAnswer(queryData!!, name, type, phone, list, starred, keyword)
    }

    fun loadScore(phone: String, name: String) {
        presenter!!.submitHomework(scoreData, phone, name)
    }

    fun loadLesson(phone: String, type: String, page: Int, starred: Boolean) {
        presenter!!.updateResourceTimeInfo(lessonData!!, phone, type, page, starred)
    }

    /**
     * Writes to summaryData.
     */
    fun querySummary(name: String, type: String) {
        presenter!!.getHomeworkDetail(summaryData, name, type)
    }

    /**
     * Unlike the other request methods, this one quietly does nothing if presenter is null.
     */
    fun recordProgress(name: Int, page: Int, identity: String, key: String) {
        presenter?.getHomeworkList(recordData, name, page, identity, key)
    }

    /**
     * Writes into pageData.
     */
    fun loadPage(page: Int, startTime: String) {
        presenter!!.getHomeworkSubjectNum(pageData, page, startTime)
    }

    /**
     * Here the stream is the last argument rather than the first. Results reach historyData.
     */
    fun loadHistory(name: String) {
        presenter!!.changeViewFlag(name, historyData)
    }

    /**
     * Results go to noteData.
     */
    fun addNote(phone: String, type: String) {
        presenter!!.checkNotReadResources(noteData, phone, type)
    }

    /**
     * Results go to tagData, so getTagData() must be called first.
     */
    fun addTag(name: String, code: String) {
        presenter!!.deleteMedia(tagData!!, name, code)
    }

    fun getAnswerData(): LiveData<JsonInfo<*>> {
        if (answerData == null) {
            answerData = MutableLiveData()
        }
        return answerData!!
    }

    /**
     * Results go to answerData, so getAnswerData() must be called first.
     */
    fun submitAnswer(name: String, testType: String, correctedText: String) {
        presenter!!.getActivityInfoByResourceId(answerData!!, name, testType, correctedText)
    }

    fun getTagData(): LiveData<JsonInfo<*>> {
        if (tagData == null) {
            tagData = MutableLiveData()
        }
        return tagData!!
    }

    /**
     * Results go to commentData.
     */
    fun submitComment(pageCode: String, chapter: String, content: String) {
        presenter!!.getExamStatByResourceId(commentData, pageCode, chapter, content)
    }

    /**
     * Results go to errorData.
     */
    fun reportError(page: String, type: String, description: String) {
        presenter!!.getHomeworkBasicsDetail(errorData, page, type, description)
    }

    /**
     * Results go to finishData.
     */
    fun finishTask() {
        presenter!!.getHomeworkEndTwoNum(finishData)
    }

}
