/*
 * Forwards assessment-result and error-book subject requests to AssessApi and registers each
 * returned value with addDisposable; results come back only through the observer passed in.
 */
package com.quavetec.student.phone.request

import androidx.lifecycle.MutableLiveData
import com.quavetec.student.phone.api.AssessApi
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

class SystemRequest : CompositeDisposableHolder() {
    fun fetchAssessShowResult(observer: MutableLiveData<JsonInfo<*>>) {
        addDisposable(AssessApi.fetchAssessShowResult(observer))
    }

    fun fetchErrorBookSubjects(observer: MutableLiveData<JsonInfo<*>>, tag: String) {
        addDisposable(AssessApi.fetchErrorBookSubjects(observer, tag))
    }
}
