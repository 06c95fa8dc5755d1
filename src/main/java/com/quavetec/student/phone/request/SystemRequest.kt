package com.quavetec.student.phone.request

import androidx.lifecycle.o
import com.quavetec.student.phone.api.AssessApi
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.views.base.CompositeDisposableHolder

/**
 * Each call registers its subscription with the holder, so disposing the holder cancels any
 * request still in flight.
 */
class SystemRequest : CompositeDisposableHolder() {
    fun loadSystemInfo(observer: o<JsonInfo<*>>) {
        addDisposable(AssessApi.instance.fetchAssessShowResult(observer))
    }

    fun loadSystemInfoByKey(observer: o<JsonInfo<*>>, key: String) {
        addDisposable(AssessApi.instance.fetchErrorBookSubjects(observer, key))
    }
}
