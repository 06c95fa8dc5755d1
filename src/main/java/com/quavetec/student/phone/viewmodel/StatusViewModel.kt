package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.SystemRequest
import com.quavetec.student.phone.views.base.BaseViewModel

/**
 * Each result stream is created once and then reused, so every observer of one stream sees the
 * same instance.
 */
class StatusViewModel(application: Application) : BaseViewModel<SystemRequest>(application) {

    val assessShowResult = MutableLiveData<JsonInfo<*>>()

    val errorBookSubjectsResult = MutableLiveData<JsonInfo<*>>()

    fun fetchAssessShowResult() {
        presenter!!.fetchAssessShowResult(assessShowResult)
    }

    /**
     * Sends an empty string as the tag.
     */
    fun fetchErrorBookSubjects() {
        presenter!!.fetchErrorBookSubjects(errorBookSubjectsResult, "")
    }

}
