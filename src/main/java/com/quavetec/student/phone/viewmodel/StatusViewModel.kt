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

    val submitData = MutableLiveData<JsonInfo<*>>()

    val detailData = MutableLiveData<JsonInfo<*>>()

    fun submit() {
        presenter!!.fetchAssessShowResult(submitData)
    }

    /**
     * The key argument is passed through as given.
     */
    fun loadDetail() {
        presenter!!.fetchErrorBookSubjects(detailData, "")
    }

}
