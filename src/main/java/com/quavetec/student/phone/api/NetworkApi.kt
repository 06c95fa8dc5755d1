/*
 * Builds the app's user, collection, school, notice and version requests and hands each one to
 * HttpManager together with a three-part route (module, controller, method), the caller's LiveData
 * observer, a request tag and a Gson Type that tells the response parser which JsonInfo payload to
 * expect. Request data comes from three places: the caller's arguments, values saved in KvStorage
 * (user id, device token) and the MultiApp instance (unit id, app context). Calls go out in three
 * shapes: a string map through postWithFields, a Gson-serialized JSON body through postWithBody,
 * or a query map through getWithQuery. Every function returns HttpManager's Disposable, so the
 * caller can cancel a request it no longer needs.
 */
package com.quavetec.student.phone.api

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.entity.LoginBean
import com.quavetec.student.phone.entity.LoginData
import com.quavetec.student.phone.entity.MyClassBean
import com.quavetec.student.phone.entity.MyCollectionBody
import com.quavetec.student.phone.entity.MyCollectionListResult
import com.quavetec.student.phone.entity.MyCollectionSubjectBean
import com.quavetec.student.phone.entity.MyTeamBean
import com.quavetec.student.phone.entity.UserBean
import com.quavetec.student.phone.entity.UserQo
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.common.Version
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.network.HttpManager
import com.quavetec.student.phone.util.AppInfoHelper
import com.quavetec.student.phone.util.CryptoUtils
import com.quavetec.student.phone.views.base.MultiApp
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 用户相关网络请求接口
 *
 */

object NetworkApi {

    /**
     * 检查密码
     */
    fun checkPassword(observer: MutableLiveData<JsonInfo<*>>, password: String?, tag: String): Disposable? {
        val parameter = HashMap<String, String>()
        // A null password is left out of the form entirely rather than sent as an empty value.
        password?.let {
            parameter["password"] = it
        }
        // The anonymous TypeToken subclass keeps the generic type at runtime despite erasure;
        // JsonInfo<Any> means the payload is not mapped onto any entity class.
        val type: Type = object : TypeToken<JsonInfo<Any>>() {}.type
        return HttpManager
            .postWithFields("auth", "user", "checkPassword", parameter, observer, type, null, tag)
    }

    /**
     * 校验用户账号信息
     */
    fun verifyUserInfo(observer: MutableLiveData<JsonInfo<*>>, qo: UserQo, tag:String): Disposable? {
        // Gson serializes whatever fields the caller filled in on qo, and by default it leaves
        // null fields out of the JSON.
        val gson = Gson()
        val json: String = gson.toJson(qo)
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val type: Type = object : TypeToken<JsonInfo<LoginData>>() {}.type
        return HttpManager
            .postWithBody("auth", "user", "verifyUserInfo",
                requestBody, observer, type, null, tag)

    }

    /**
     * 移除PUSH设备信息
     */
    fun deleteUserPushSet(observer: MutableLiveData<JsonInfo<*>>, tag: String): Disposable? {
        val parameter = HashMap<String, String>()
        // If no user id is stored, the empty default is sent as userId rather than the call being
        // skipped; toString() turns the stored value into the String that the map needs.
        var id = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        parameter["userId"] = id
        // The device token is read by a literal key, not through AppConstants, so it must match
        // the key under which the token was saved.
        var device_token = KvStorage.instance.get("device_token", "").toString()
        parameter["deviceToken"] = device_token
        val type: Type = object : TypeToken<JsonInfo<Any>>() {}.type
        return HttpManager
            .postWithFields("auth", "userPushSet", "deleteUserPushSet",
                parameter, observer, type, null, tag)

    }

    /**
     * 获取账号信息
     */
    fun getAccount(observer: MutableLiveData<JsonInfo<*>>, tag: String): Disposable? {
        // This endpoint expects the stored user id under the key "id", not "userId".
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val parameter = HashMap<String, String>()
        parameter["id"] = userId
        val type: Type = object : TypeToken<JsonInfo<UserBean>>() {}.type
        return HttpManager
            .getWithQuery("auth/api", "user", "getAccount",
                parameter, observer, type, null, tag)
    }

    /**
     * 分页获取收藏列表
     */
    fun getCollectionPage(
        observer: MutableLiveData<JsonInfo<*>>, subjectId: String, pageNum: Int, tag: String
    ): Disposable? {
        // Falls back to an empty unit id when there is no MultiApp instance or it has no unitId,
        // so the request is still sent.
        val unitId = MultiApp.instance?.unitId ?: ""
        val gson = Gson()
        val requestQo = MyCollectionBody()
        requestQo.subjectId = subjectId
        requestQo.myUnitId = unitId
        requestQo.pageNum = pageNum
        // Page size is fixed at 20, so pageNum is the only paging input the caller controls.
        requestQo.pageSize = 20
        // The same collect flag is sent by getSubjectByCourseCollectFlag, so the subject list and
        // this page list are filtered the same way.
        requestQo.courseCollectFlag = "1"
        requestQo.orderDescFileId = "a.id"
        val json: String = gson.toJson(requestQo)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val type: Type = object : TypeToken<JsonInfo<MyCollectionListResult>>() {}.type
        return HttpManager
            .postWithBody("course", "courseResource", "getPage", requestBody, observer, type, null, tag)
    }

    /**
     * 获取收藏科目列表
     */
    fun getSubjectByCourseCollectFlag(observer: MutableLiveData<JsonInfo<*>>, tag: String): Disposable? {
        val unitId = MultiApp.instance?.unitId ?: ""
        val gson = Gson()
        val requestQo = MyCollectionBody()
        requestQo.myUnitId = unitId
        requestQo.courseCollectFlag = "1"
        val json: String = gson.toJson(requestQo)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // Unlike getCollectionPage, the payload here is parsed as a plain list of subjects with no
        // paging wrapper.
        val type: Type = object : TypeToken<JsonInfo<ArrayList<MyCollectionSubjectBean>>>() {}.type
        return HttpManager
            .postWithBody("course", "courseResource",
                "getSubjectByCourseCollectFlag", requestBody, observer, type, null, tag)
    }

    /**
     * 获取一码
     */
    fun getOneCode(observer: MutableLiveData<JsonInfo<*>>, email: String?,
                   verifyState: String?, telNum: String?): Disposable? {
        // Each null argument is left out of the query; if all three are null, the request goes out
        // with an empty query.
        val parameter = HashMap<String, String>()
        email?.let {
            parameter["email"] = it
        }
        verifyState?.let {
            parameter["verifyState"] = it
        }
        telNum?.let {
            parameter["telNum"] = it
        }
        val type: Type = object : TypeToken<JsonInfo<Any>>() {}.type
        // Uses the shorter getWithQuery call that takes no tag, as getAppVersion and logout do.
        return HttpManager
            .getWithQuery("auth/api", "user", "getOneCode", parameter, observer, type)
    }

    /**
     * 获取学生所属学校团队
     */
    fun getSchoolTeamByStudentId(observer: MutableLiveData<JsonInfo<*>>, studentId: String, tag: String): Disposable? {
        val parameter = HashMap<String, String>()
        parameter["studentId"] = studentId
        val type: Type = object : TypeToken<JsonInfo<ArrayList<MyTeamBean>>>() {}.type
        return HttpManager
            .getWithQuery("conf/sdk", "school", "getSchoolTeamByStudentId",
                parameter, observer, type, null, tag)
    }

    /**
     * 获取我的班级列表
     */
    fun getSchoolClassByStudent(observer: MutableLiveData<JsonInfo<*>>, tag: String): Disposable? {
        // The map stays empty, so the query carries no student id and the request names no student
        // itself.
        val parameter = HashMap<String, String>()
        val type: Type = object : TypeToken<JsonInfo<ArrayList<MyClassBean>>>() {}.type
        return HttpManager
            .getWithQuery("conf/api", "schoolClass", "getSchoolClassByStudent",
                parameter, observer, type, null, tag)
    }

    /**
     * 获取未读公告条数
     */
    fun getUnReadNum(observer: MutableLiveData<JsonInfo<*>>, newsTag: String, tag: String): Disposable? {
        val parameter = HashMap<String, String>()
        parameter["newsTag"] = newsTag
        val type: Type = object : TypeToken<JsonInfo<Any>>() {}.type
        return HttpManager
            .getWithQuery("conf/api", "classNotice", "getUnReadNum", parameter, observer, type, null, tag)
    }

    /**
     * 获取应用最新版本信息
     */
    fun getAppVersion(observer: MutableLiveData<JsonInfo<*>>): Disposable? {
        val parameter = HashMap<String, String>()
        // The app's prefs name doubles as the app code, and the installed version code goes with
        // it.
        parameter["appCode"] = AppConstants.prefsName
        // The !! throws a NullPointerException if MultiApp.instance is null, unlike the unit id
        // reads above, which fall back to an empty string.
        parameter["versionCode"] = AppInfoHelper.getVersionCode(MultiApp.instance!!).toString()
        parameter["platform"] = "android"
        val type: Type = object : TypeToken<JsonInfo<Version>>() {}.type
        return HttpManager
            .getWithQuery("conf/api", "appVersion",
                "getAppVersion", parameter, observer, type)
    }

    /**
     * 登出
     */
    fun logout(observer: MutableLiveData<JsonInfo<*>>): Disposable? {
        // Logout sends no fields, so the request itself names no user.
        val parameter = HashMap<String, String>()
        val type: Type = object : TypeToken<JsonInfo<UserBean>>() {}.type
        return HttpManager
            .postWithFields("auth", "user", "logout", parameter, observer, type)
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    fun updatePasswordForUnify(
        observer: MutableLiveData<JsonInfo<*>>,
        oldPassword: String,
        newPassword: String,
        tag: String
    ): Disposable? {
        // The user id comes from KvStorage, not from the caller, so the password change applies to
        // the stored account.
        val userId = KvStorage.instance.get(AppConstants.userIdKey, "").toString()
        val gson = Gson()
        val requestQo = LoginBean()
        requestQo.userId = userId
        // Both passwords go through CryptoUtils.encrypt before Gson serializes the bean, so the
        // plain text never reaches the JSON body.
        requestQo.oldPassword = CryptoUtils.encrypt(oldPassword)
        requestQo.password = CryptoUtils.encrypt(newPassword)
        val json: String = gson.toJson(requestQo)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val type: Type = object : TypeToken<JsonInfo<Any>>() {}.type
        return HttpManager
            .postWithBody("auth", "user", "updatePasswordForUnify", requestBody, observer, type, null, tag)
    }

    /**
     * 修改用户信息
     */
    fun updateUserInfo(observer: MutableLiveData<JsonInfo<*>>, qo: UserQo, tag: String): Disposable? {
        // Builds the same JSON body and LoginData response type as verifyUserInfo, but sends it to
        // the updateUserInfo route.
        val gson = Gson()
        val json: String = gson.toJson(qo)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        val type: Type = object : TypeToken<JsonInfo<LoginData>>() {}.type
        return HttpManager
            .postWithBody("auth", "user", "updateUserInfo", requestBody, observer, type, null, tag)
    }

    /**
     * 修改用户头像
     */
    fun updateUserPortrait(
        observer: MutableLiveData<JsonInfo<*>>, portraitId: String
    ): Disposable? {
        val parameter = HashMap<String, String>()
        parameter["portraitId"] = portraitId
        // The response is parsed as JsonInfo<MyTeamBean>. portraitId is passed both in the query
        // map and as the argument after the type, where most other calls pass null.
        val type: Type = object : TypeToken<JsonInfo<MyTeamBean>>() {}.type
        return HttpManager
            .getWithQuery("auth/api", "user", "updateUserPortrait", parameter, observer, type, portraitId)
    }
}
