/*
 * Builds one Retrofit instance on an OkHttp client with fixed timeouts and an interceptor that
 * rewrites the headers of every outgoing request: a replaced User-Agent, the stored token, a fresh
 * z-ts value, an app marker and z-sign, which is z-ts encrypted by CryptoUtils with the embedded
 * key and Base64 encoded. The instance getter creates the client once, and createService turns
 * ApiService into calls over it.
 */
package com.quavetec.student.phone.network

import android.util.Base64
import com.quavetec.student.phone.util.CryptoUtils
import com.quavetec.student.phone.util.LogUtils
import com.quavetec.student.phone.manager.KvStorage
import com.quavetec.student.phone.constant.AppConstants
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit client and adds the signed headers to every request.
 */
class RetrofitClient private constructor() {
    /**
     * Holds the last value made by currentTimestamp, replaced on each read of it.
     */
    private var timestamp: String = ""
    private lateinit var retrofit: Retrofit
    private val publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK9OmtdCRrJyQwuUrY1FSsVQp0BspfmdCUBYmcDVces/PKv8YhhsQ2UZkGwGjzIcxste87YMYVrfx9Ar2x8FkQECAwEAAQ=="

    init {
        buildRetrofit()
    }

    /**
     * Retrofit.create returns a new proxy per call; they all share this one OkHttp client and its
     * interceptor.
     */
    fun <T> createService(cls: Class<T>): T {
        return retrofit.create(cls)
    }

    private val currentTimestamp: String
        get() {
            // Each read builds a new value of milliseconds, a colon and a random UUID, such as
            // 12345:<uuid>, so each request gets its own.
            timestamp = System.currentTimeMillis().toString() + ":" + UUID.randomUUID()
            return timestamp
        }

    private fun buildRetrofit() {
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Connect may take up to 15 s and each read or write up to 20 s before the call fails into
        // the unexpected branch of ErrorConsumer.
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(20, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(20, TimeUnit.SECONDS)
        okHttpClientBuilder.retryOnConnectionFailure(true)

        okHttpClientBuilder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                var original = chain.request()
                // The token is read on every request, so a login or logout takes effect without
                // rebuilding the client.
                val userToken = KvStorage.instance.get(AppConstants.tokenKey, "")
                // Read once so z-ts and z-sign are built from the same value.
                val ts = currentTimestamp
                val requestBuilder = original.newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", "zjyzx-android-phone")
                        .addHeader(AppConstants.tokenKey, userToken.toString())
                        .addHeader("z-ts", ts)
                        .addHeader("z-app", "app")
                // z-sign carries the z-ts value encrypted with the public key
                val signature = CryptoUtils.encrypt(publicKey, ts.toByteArray(Charsets.UTF_8))
                requestBuilder.addHeader("z-sign", Base64.encodeToString(signature, Base64.NO_WRAP))
                original = requestBuilder.build()
                LogUtils.debug("Header加密串", "加密前" + ts + "        加密后" + Base64.encodeToString(CryptoUtils.encrypt(publicKey, ts.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP))
                return chain.proceed(original)
            }
        })

        val client = okHttpClientBuilder.build()
        val baseUrl = AppConstants.serverUrl("https://campus.example/api/")
        val build = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
        retrofit = build.build()
    }

    companion object {
        private const val TAG = "HttpManager"
        private var sInstance: RetrofitClient? = null

        val instance: RetrofitClient
            /**
             * Synchronized so concurrent first calls still build only one client.
             */
            @Synchronized get() {
                if (sInstance == null) {
                    sInstance = RetrofitClient()
                }
                return sInstance!!
            }
    }
}
