/*
 * Runs API requests through one RxJava pipeline: the ApiService call on the io scheduler, Gson
 * parsing of the body into JsonInfo with a caller-supplied Type, then delivery on the main thread
 * into the caller's MutableLiveData. Each of the four public request methods first checks
 * connectivity and, when offline, posts a no-network JsonInfo and returns null instead of a
 * Disposable. subscribe pairs SuccessConsumer, which sends the user to login on body codes 401 or
 * 402, with ErrorConsumer, which reports tagged failures and turns errors into JsonInfo messages
 * or a session-expired dialog. The dialog reference and the statistics event are state shared by
 * all requests.
 */
package com.quavetec.student.phone.network

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.quavetec.student.phone.R
import com.quavetec.student.phone.constant.AppConstants
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.entity.base.JsonInfo
import com.quavetec.student.phone.entity.statistics.EventInfoBean
import com.quavetec.student.phone.manager.ActivityStack
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.manager.StatisticsReporter
import com.quavetec.student.phone.util.LogUtils
import com.quavetec.student.phone.util.NetworkUtils
import com.quavetec.student.phone.util.ToastUtils
import com.quavetec.student.phone.views.base.MultiApp
import com.quavetec.student.phone.views.login.LoginActivity
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.lang.reflect.Type

/**
 * The general Retrofit call entry point.
 */
object HttpManager {
    private const val TAG = "HttpManager"
    val tag: String get() = TAG

    /**
     * Kept so that a second HTTP 401 while the dialog is up does not open another one; cleared
     * when its button is pressed.
     */
    private var sessionDialog: MessageDialog? = null
    /**
     * One event object reused for every reported error: ErrorConsumer overwrites its url, path and
     * errorMessage each time, so it holds the last error.
     */
    private var currentEvent: EventInfoBean? = EventInfoBean()

    fun getCurrentEvent(): EventInfoBean? = currentEvent

    /**
     * Stored user id and token are removed even when no activity is on top; the login screen,
     * finishing of the stack and the toast need one.
     */
    private fun redirectToLogin() {
        KvStorage.instance.remove(AppConstants.userIdKey)
        KvStorage.instance.remove(AppConstants.tokenKey)
        ActivityStack.instance.topActivity?.let { activity ->
            activity.startActivity(Intent(MultiApp.appContext, LoginActivity::class.java))
            ActivityStack.instance.finishAll()
            ToastUtils.showToast(R.string.session_finished)
        }
    }

    private fun displaySessionExpiredDialog() {
        KvStorage.instance.remove(AppConstants.userIdKey)
        KvStorage.instance.remove(AppConstants.tokenKey)
        ActivityStack.instance.topActivity?.let { activity ->
            if (sessionDialog != null && sessionDialog!!.isShowing) return
            sessionDialog = MessageDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.session_timeout))
                    .setCancelable(false)
                    .setPositiveVisible(false)
                    .build()
                    .setNegativeListener(View.OnClickListener {
                        val intent = Intent(MultiApp.appContext, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        activity.startActivity(intent)
                        ActivityStack.instance.finishAll()
                        sessionDialog = null
                    })
            sessionDialog?.show()
        }
    }

    /**
     * Receives each parsed response; on codes 401 or 402 in the body the LiveData gets nothing and
     * the user is redirected instead.
     */
    private class SuccessConsumer(private val extra: Any?, private val liveData: MutableLiveData<JsonInfo<*>>) : Consumer<JsonInfo<*>> {
        override fun accept(jsonInfo: JsonInfo<*>) {
            val code = jsonInfo.code
            if (code == 401 || code == 402) {
                redirectToLogin()
            } else {
                // When extra is given it replaces o on the parsed response before
                // delivery; otherwise o keeps what Gson parsed.
                if (extra != null) jsonInfo.o = extra
                liveData.postValue(jsonInfo)
            }
        }
    }

    private class ErrorConsumer(private val pageTag: String?, private val url: String, private val liveData: MutableLiveData<JsonInfo<*>>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // Only requests that pass a pageTag are reported to statistics; the LiveData is
            // updated either way.
            if (pageTag != null) {
                getCurrentEvent()?.url = url; getCurrentEvent()?.path = pageTag
                getCurrentEvent()?.errorMessage = throwable.message
                StatisticsReporter.trackEvent("error", "", getCurrentEvent())
            }
            if (throwable is HttpException) {
                // HTTP 401 shows the session dialog and posts nothing; any other HTTP status posts
                // server_error, and any other throwable, such as a timeout or a parse failure from
                // a mapper, posts unexpected, both with AppConstants.invalidValue as code.
                if (throwable.code() == 401) { displaySessionExpiredDialog()
                } else { liveData.postValue(JsonInfo<Any>(AppConstants.invalidValue, MultiApp.appContext!!.getString(R.string.server_error))) }
            } else {
                liveData.postValue(JsonInfo<Any>(AppConstants.invalidValue, MultiApp.appContext!!.getString(R.string.unexpected)))
            }
        }
    }

    // region: PlainJsonMapper / LoggingJsonMapper / PathJsonMapper / QueryJsonMapper — response body mappers

    private class PlainJsonMapper(private val type: Type) : Function<ResponseBody, JsonInfo<*>> {
        /**
         * body.string() reads and closes the whole body, so it can be read only once; a null from
         * Gson, as for an empty body, ends in an error that ErrorConsumer reports as unexpected.
         */
        override fun apply(body: ResponseBody): JsonInfo<*> {
            return Gson().fromJson(body.string(), type)
        }
    }

    private class LoggingJsonMapper(private val type: Type, private val url: String) : Function<ResponseBody, JsonInfo<*>> {
        /**
         * The body is read once into a string so the same text can be logged and then parsed.
         */
        override fun apply(body: ResponseBody): JsonInfo<*> {
            val jsonStr = body.string()
            LogUtils.info(TAG, "HttpManager response $url : $jsonStr")
            return Gson().fromJson(jsonStr, type)
        }
    }

    private class PathJsonMapper(private val type: Type, private val url: String) : Function<ResponseBody, JsonInfo<*>> {
        /**
         * Parses exactly as PlainJsonMapper does.
         */
        override fun apply(body: ResponseBody): JsonInfo<*> {
            return Gson().fromJson(body.string(), type)
        }
    }

    private class QueryJsonMapper(private val type: Type, private val url: String) : Function<ResponseBody, JsonInfo<*>> {
        override fun apply(body: ResponseBody): JsonInfo<*> {
            return Gson().fromJson(body.string(), type)
        }
    }

    // endregion

    // Unified subscription logic
    fun subscribe(observable: Observable<JsonInfo<*>>, liveData: MutableLiveData<JsonInfo<*>>,
                  extra: Any?, url: String, pageTag: String?): Disposable {
        // The returned Disposable is the caller's to dispose; disposing it stops delivery to both
        // consumers.
        return observable.subscribe(SuccessConsumer(extra, liveData),
                ErrorConsumer(pageTag, url, liveData))
    }

    /**
     * JvmOverloads gives Java callers overloads without extra and pageTag; the map is sent
     * form-encoded.
     */
    @JvmOverloads
    fun postWithFields(rootpath: String, type1: String, url: String, map: Map<String, String>,
                      liveData: MutableLiveData<JsonInfo<*>>, type: Type, extra: Any? = null,
                      pageTag: String? = null): Disposable? {
        if (!NetworkUtils.isNetworkAvailable) {
            liveData.postValue(JsonInfo<Any>(AppConstants.invalidValue, MultiApp.appContext!!.getString(R.string.no_network)))
            // Null tells the caller no request was started; the LiveData already holds the
            // no-network message.
            return null
        }
        // Parsing runs on the io scheduler, before the switch by observeOn, so Gson work happens
        // before results move to the observing scheduler.
        val observable = RetrofitClient.instance.createService(ApiService::class.java)
                .postForm(rootpath, type1, url, map).subscribeOn(Schedulers.io()).map(PlainJsonMapper(type))
                .observeOn(AndroidSchedulers.mainThread())
        return subscribe(observable, liveData, extra, url, pageTag)
    }

    /**
     * Sends the RequestBody as is; the only entry point whose responses are logged, with url as
     * label.
     */
    @JvmOverloads
    fun postWithBody(rootpath: String, type1: String, url: String, body: RequestBody,
                     liveData: MutableLiveData<JsonInfo<*>>, type: Type, extra: Any? = null,
                     pageTag: String? = null): Disposable? {
        if (!NetworkUtils.isNetworkAvailable) {
            liveData.postValue(JsonInfo<Any>(AppConstants.invalidValue, MultiApp.appContext!!.getString(R.string.no_network)))
            return null
        }
        val observable = RetrofitClient.instance.createService(ApiService::class.java)
                .postJson(rootpath, type1, url, body).subscribeOn(Schedulers.io()).map(LoggingJsonMapper(type, url))
                .observeOn(AndroidSchedulers.mainThread())
        return subscribe(observable, liveData, extra, url, pageTag)
    }

    /**
     * GET built from the path segments alone, with no query and no body.
     */
    @JvmOverloads
    fun getByPath(rootpath: String, type1: String, url: String, liveData: MutableLiveData<JsonInfo<*>>,
                  type: Type, extra: Any? = null, pageTag: String? = null): Disposable? {
        if (!NetworkUtils.isNetworkAvailable) {
            liveData.postValue(JsonInfo<Any>(AppConstants.invalidValue, MultiApp.appContext!!.getString(R.string.no_network)))
            return null
        }
        val observable = RetrofitClient.instance.createService(ApiService::class.java)
                .getPath(rootpath, type1, url).subscribeOn(Schedulers.io()).map(PathJsonMapper(type, url))
                .observeOn(AndroidSchedulers.mainThread())
        return subscribe(observable, liveData, extra, url, pageTag)
    }

    /**
     * Each map entry becomes a query parameter on the GET.
     */
    @JvmOverloads
    fun getWithQuery(rootpath: String, type1: String, url: String, map: Map<String, String>,
                     liveData: MutableLiveData<JsonInfo<*>>, type: Type,
                     extra: Any? = null, pageTag: String? = null): Disposable? {
        if (!NetworkUtils.isNetworkAvailable) {
            liveData.postValue(JsonInfo<Any>(AppConstants.invalidValue, MultiApp.appContext!!.getString(R.string.no_network)))
            return null
        }
        val observable = RetrofitClient.instance.createService(ApiService::class.java)
                .getQuery(rootpath, type1, url, map).subscribeOn(Schedulers.io()).map(QueryJsonMapper(type, url))
                .observeOn(AndroidSchedulers.mainThread())
        return subscribe(observable, liveData, extra, url, pageTag)
    }
}
