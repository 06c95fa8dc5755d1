/*
 * Declares the four Retrofit endpoints HttpManager calls, each returning an RxJava Observable of
 * the raw ResponseBody so parsing happens later. All take three path segments; both POST methods
 * put an api segment before v1, while both GET methods do not.
 */
package com.quavetec.student.phone.network

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 *  Retrofit service of the API
 */
interface ApiService {

    /**
     * With rootpath a, type1 b and type2 c this requests a/api/v1/b/c relative to the base URL;
     * Retrofit URL-encodes Path values, so a slash inside one is not kept as a separator.
     */
    @POST("{rootpath}/api/v1/{type1}/{type2}")
    fun postJson(@Path("rootpath") rootpath: String,
                 @Path("type1") type1: String,
                 @Path("type2") type2: String,
                 @Body body: RequestBody): Observable<ResponseBody>

    @GET("{rootpath}/v1/{type1}/{type2}")
    fun getQuery(@Path("rootpath") rootpath: String,
                 @Path("type1") type1: String,
                 @Path("type2") type2: String,
                 @QueryMap maps: Map<String, String>): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("{rootpath}/api/v1/{type1}/{type2}")
    fun postForm(@Path("rootpath") rootpath: String,
                 @Path("type1") type1: String,
                 @Path("type2") type2: String,
                 @FieldMap maps: Map<String, String>): Observable<ResponseBody>

    @GET("{rootpath}/v1/{type1}/{type2}")
    fun getPath(@Path("rootpath") rootpath: String,
                @Path("type1") type1: String,
                @Path("type2") type2: String): Observable<ResponseBody>
}
