/*
 * Wraps two assessment endpoints in HttpManager calls. Each call hands over the caller's LiveData
 * and a Gson TypeToken so the response is decoded into the matching JsonInfo payload. The returned
 * Disposable lets the caller cancel the request.
 */
package com.quavetec.student.phone.api

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.ErrorBookSubject
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.network.HttpManager
import io.reactivex.disposables.Disposable

object AssessApi {

    fun fetchAssessShowResult(liveData: MutableLiveData<JsonInfo<*>>): Disposable? {
        return HttpManager.getWithQuery("course/api", "assessDimension", "getAssessShowResult", HashMap(), liveData, AssessShowResultType().type, null)
    }

    fun fetchErrorBookSubjects(liveData: MutableLiveData<JsonInfo<*>>, tag: String): Disposable? {
        // The user id is read from KvStorage on every call, so the request carries whatever id is
        // stored at call time.
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val params = HashMap<String, String>()
        params["userId"] = userId
        return HttpManager.postWithFields("course", "errorBook", "phone/getSubjectStatList", params, liveData, ErrorBookSubjectType().type, null, tag)
    }

    private class AssessShowResultType : TypeToken<JsonInfo<Boolean>>()

    private class ErrorBookSubjectType : TypeToken<JsonInfo<ErrorBookSubject>>()
}
