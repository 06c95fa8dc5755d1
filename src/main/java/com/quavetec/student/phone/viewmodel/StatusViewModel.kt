package com.quavetec.student.phone.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.request.SystemRequest
import com.quavetec.student.phone.views.base.BaseViewModel

/**
 * Each result stream is created lazily by its getter and then reused, so every observer of one
 * getter sees the same instance.
 */
class StatusViewModel(application: Application) : BaseViewModel<SystemRequest>(application) {

    private var submitData: MutableLiveData<JsonInfo<*>>? = null

    private var detailData: MutableLiveData<JsonInfo<*>>? = null

    /**
     * Must be called before submit(), which dereferences this field with !! and throws if the
     * stream was never created.
     */
    fun getSubmitData(): LiveData<JsonInfo<*>> {
        if (submitData == null) {
            submitData = MutableLiveData()
        }
        return submitData!!
    }

    fun submit() {
        presenter!!.loadSystemInfo(submitData!!)
    }

    fun getDetailData(): LiveData<JsonInfo<*>> {
        if (detailData == null) {
            detailData = MutableLiveData()
        }
        return detailData!!
    }

    /**
     * Needs getDetailData() to have been called first; the key argument is passed through as
     * given.
     */
    fun loadDetail() {
        presenter!!.loadSystemInfoByKey(detailData!!, "")
    }

}
