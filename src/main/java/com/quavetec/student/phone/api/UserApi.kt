/*
 * Builds the user and account requests and hands them to HttpManager, with results reaching
 * callers through the MutableLiveData observer each method receives. POST methods serialize a bean
 * with a new Gson instance into a UTF-8 JSON RequestBody. GET methods collect their arguments into
 * a string map sent as query parameters. The object holds no state, so the calls are independent
 * and can be made in any order.
 */
package com.quavetec.student.phone.api

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.LoginData
import com.quavetec.student.phone.entity.PlatformBean
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.notice.UserPushSetVo
import com.quavetec.student.phone.network.HttpManager
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Each call hands the request to HttpManager and returns its Disposable handle, which may be null; the
 * TypeToken passed along fixes the type the JsonInfo payload is parsed into.
 */
object UserApi {

    /**
     * Posts the same LoginBean shape as login and parses the payload as LoginData, but targets
     * verifyUserInfo; the caller's tag is forwarded as the last argument.
     */
    fun verifyUser(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, tag:String): Disposable? {
        val json: String = Gson().toJson(loginBean);
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return HttpManager.postWithBody("auth","user","verifyUserInfo", body,observer, object : TypeToken<JsonInfo<LoginData>>() {}.type,null,tag)
    }

    fun login(observer: MutableLiveData<JsonInfo<*>>, loginBean: LoginBean, tag:String): Disposable? {
        val json: String = Gson().toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return HttpManager.postWithBody("auth","user","login",body,observer,object : TypeToken<JsonInfo<LoginData>>() {}.type,null,tag)
    }

    fun requestOneCode(observer: MutableLiveData<JsonInfo<*>>, email:String?, verifyState: String?, telNum: String?, ): Disposable? {
        val params = HashMap<String, String>()
        if (email != null) {
            params["email"] = email
        }
        if (verifyState != null) {
            params["verifyState"] = verifyState
        }
        if (telNum != null) {
            params["telNum"] = telNum
        }
        return HttpManager.getWithQuery("auth/api","user","getOneCode", params,observer,object : TypeToken<JsonInfo<Any>>() {}.type)

    }



    /**
     * Sends an empty parameter map and parses the payload as an ArrayList of PlatformBean.
     */
    fun getTenants(observer: MutableLiveData<JsonInfo<*>>): Disposable? {
        val params = HashMap<String, String>()
        return HttpManager.getWithQuery("auth/api","tenant/necipub","getTenants",params,observer,object : TypeToken<JsonInfo<ArrayList<PlatformBean>>>() {}.type)
    }

    fun updatePassword(observer: MutableLiveData<JsonInfo<*>>, bean: LoginBean, tag:String): Disposable? {
        val json: String = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return HttpManager.postWithBody("auth","user","updatePassword",body,observer,object : TypeToken<JsonInfo<Any>>() {}.type,null,tag)
    }

    /**
     * The request body is a UserQo, while the reply payload is parsed as LoginData.
     */
    fun updateUserInfo(observer: MutableLiveData<JsonInfo<*>>, bean: UserQo, tag:String): Disposable? {
        val json: String = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return HttpManager.postWithBody("auth","user","updateUserInfo",body,observer,object : TypeToken<JsonInfo<LoginData>>() {}.type,null,tag)
    }

    /**
     * Unlike the other POST methods here, this one passes neither the null argument nor a tag to
     * postWithBody.
     */
    fun updateUsername(observer: MutableLiveData<JsonInfo<*>>, bean: LoginBean): Disposable? {
        val json: String = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        return HttpManager.postWithBody("auth","user","updateUsername",body,observer,object : TypeToken<JsonInfo<Any>>() {}.type)
    }

    /**
     * The name is sent under the query key "username".
     */
    fun checkUsername(observer: MutableLiveData<JsonInfo<*>>,name:String): Disposable? {
        val params = HashMap<String, String>()
        params["username"] = name
        return HttpManager.getWithQuery("auth/api","user","verificationUsername",params,observer,object : TypeToken<JsonInfo<Any>>() {}.type)
    }

    /**
     * The whole bindingParameters string is sent as one query value.
     */
    fun checkBinding(observer: MutableLiveData<JsonInfo<*>>,bindingParameters:String): Disposable? {
        val params = HashMap<String, String>()
        params["bindingParameters"] = bindingParameters
        return HttpManager.getWithQuery("auth/api","user","bindOrNot",params,observer,object : TypeToken<JsonInfo<Any>>() {}.type)
    }

    /**
     * The alias is set to the device token itself. Gson omits null fields by default, so a null
     * token leaves both deviceToken and alias out of the JSON.
     */
    fun addPushSettings(observer: MutableLiveData<JsonInfo<*>>,deviceToken: String?): Disposable? {

        val bean = UserPushSetVo()
        bean.deviceToken = deviceToken
        bean.osType = "1"
        bean.platForm = "1"
        bean.alias = deviceToken

        val json: String = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // The tag is a fixed empty string, because this method takes no tag argument.
        return HttpManager.postWithBody("auth","userPushSet","addUserPushSet",body,observer,object : TypeToken<JsonInfo<Any>>() {}.type,null,"")
    }
}
