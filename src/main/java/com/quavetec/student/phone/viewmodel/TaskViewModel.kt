package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.StudentRequest
import com.quavetec.student.phone.views.base.BaseViewModel

/**
 * Every request method writes into the stream of its paired getter. That getter must have run once
 * beforehand, or the !! on the field throws a NullPointerException. The single exception is
 * recordProgress.
 */
class TaskViewModel(application: Application) : BaseViewModel<StudentRequest>(application) {

    private var pageData: MutableLiveData<JsonInfo<*>>? = null

    private var errorData: MutableLiveData<JsonInfo<*>>? = null

    private var queryData: MutableLiveData<JsonInfo<*>>? = null

    private var studyData: MutableLiveData<JsonInfo<*>>? = null

    private var commentData: MutableLiveData<JsonInfo<*>>? = null

    private var historyData: MutableLiveData<JsonInfo<*>>? = null

    private var lessonData: MutableLiveData<JsonInfo<*>>? = null

    private var courseData: MutableLiveData<JsonInfo<*>>? = null

    private var recordData: MutableLiveData<JsonInfo<*>>? = null

    private var summaryData: MutableLiveData<JsonInfo<*>>? = null

    private var answerData: MutableLiveData<JsonInfo<*>>? = null

    private var noteData: MutableLiveData<JsonInfo<*>>? = null

    private var scoreData: MutableLiveData<JsonInfo<*>>? = null

    private var tagData: MutableLiveData<JsonInfo<*>>? = null

    private var bookData: MutableLiveData<JsonInfo<*>>? = null

    private var finishData: MutableLiveData<JsonInfo<*>>? = null

    /**
     * Lazy creation: the first call allocates the stream and later calls return the same one, so
     * observers registered at different times share results.
     */
    fun getBookData(): LiveData<JsonInfo<*>> {
        if (bookData == null) {
            bookData = MutableLiveData()
        }
        return bookData!!
    }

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
        presenter!!.loadStudentRecords(studyData!!, identity, key, code)
    }

    /**
     * The result goes to courseData, which only getCourseData() creates. Calling this first
     * throws.
     */
    fun requestCourse(token: String, pass: String, code: Int, source: String) {
        presenter!!.loadStudentHistory(courseData!!, token, pass, code, source)
    }

    fun getCourseData(): LiveData<JsonInfo<*>> {
        if (courseData == null) {
            courseData = MutableLiveData()
        }
        return courseData!!
    }

    fun getScoreData(): LiveData<JsonInfo<*>> {
        if (scoreData == null) {
            scoreData = MutableLiveData()
        }
        return scoreData!!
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
        presenter!!.loadStudentGroups(bookData!!, name, type)
    }

    /**
     * name and list may be null and are forwarded unchanged. Results land in queryData, which
     * needs getQueryData() first.
     */
    fun queryRecords(name: String?, type: String, phone: String, list: ArrayList<String>?, starred: Boolean, keyword: String) {
        presenter!!.submitStudentForm(queryData!!, name, type, phone, list, starred, keyword)
    }

    fun loadScore(phone: String, name: String) {
        presenter!!.loadStudentSummary(scoreData!!, phone, name)
    }

    fun loadLesson(phone: String, type: String, page: Int, starred: Boolean) {
        presenter!!.loadStudentFilter(lessonData!!, phone, type, page, starred)
    }

    fun getRecordData(): LiveData<JsonInfo<*>> {
        if (recordData == null) {
            recordData = MutableLiveData()
        }
        return recordData!!
    }

    /**
     * Writes to summaryData, which is created only by getSummaryData().
     */
    fun querySummary(name: String, type: String) {
        presenter!!.loadStudentAttendance(summaryData!!, name, type)
    }

    /**
     * Unlike the other request methods, this one quietly does nothing if getRecordData() has not
     * run or presenter is null.
     */
    fun recordProgress(name: Int, page: Int, identity: String, key: String) {
        recordData?.let {
            presenter?.loadStudentPage(recordData!!, name, page, identity, key)
        }
    }

    /**
     * Writes into pageData, so getPageData() must be called before the first page load.
     */
    fun loadPage(page: Int, startTime: String) {
        presenter!!.loadStudentDetail(pageData!!, page, startTime)
    }

    fun getPageData(): LiveData<JsonInfo<*>> {
        if (pageData == null) {
            pageData = MutableLiveData()
        }
        return pageData!!
    }

    fun getErrorData(): LiveData<JsonInfo<*>> {
        if (errorData == null) {
            errorData = MutableLiveData()
        }
        return errorData!!
    }

    /**
     * Here the stream is the last argument rather than the first. Results reach historyData,
     * created by getHistoryData().
     */
    fun loadHistory(name: String) {
        presenter!!.loadStudentByName(name, historyData!!)
    }

    /**
     * Results go to noteData, so getNoteData() must be called first.
     */
    fun addNote(phone: String, type: String) {
        presenter!!.loadStudentCourses(noteData!!, phone, type)
    }

    /**
     * Results go to tagData, so getTagData() must be called first.
     */
    fun addTag(name: String, code: String) {
        presenter!!.loadStudentScores(tagData!!, name, code)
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
        presenter!!.loadStudentReport(answerData!!, name, testType, correctedText)
    }

    fun getNoteData(): LiveData<JsonInfo<*>> {
        if (noteData == null) {
            noteData = MutableLiveData()
        }
        return noteData!!
    }

    fun getTagData(): LiveData<JsonInfo<*>> {
        if (tagData == null) {
            tagData = MutableLiveData()
        }
        return tagData!!
    }

    fun getCommentData(): LiveData<JsonInfo<*>> {
        if (commentData == null) {
            commentData = MutableLiveData()
        }
        return commentData!!
    }

    /**
     * Results go to commentData, so getCommentData() must be called first.
     */
    fun submitComment(pageCode: String, chapter: String, content: String) {
        presenter!!.loadStudentTasks(commentData!!, pageCode, chapter, content)
    }

    /**
     * Results go to errorData, so getErrorData() must be called first.
     */
    fun reportError(page: String, type: String, description: String) {
        presenter!!.loadStudentSchedule(errorData!!, page, type, description)
    }

    fun getHistoryData(): LiveData<JsonInfo<*>> {
        if (historyData == null) {
            historyData = MutableLiveData()
        }
        return historyData!!
    }

    fun getSummaryData(): LiveData<JsonInfo<*>> {
        if (summaryData == null) {
            summaryData = MutableLiveData()
        }
        return summaryData!!
    }

    fun getFinishData(): LiveData<JsonInfo<*>> {
        if (finishData == null) {
            finishData = MutableLiveData()
        }
        return finishData!!
    }

    /**
     * Results go to finishData, so getFinishData() must be called first.
     */
    fun finishTask() {
        presenter!!.loadStudentProfile(finishData!!)
    }

}
