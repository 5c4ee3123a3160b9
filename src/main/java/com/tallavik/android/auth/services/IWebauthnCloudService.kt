/*
 * Retrofit declares the WebAuthn server's HTTP endpoints, and each method returns an unexecuted
 * Call that the caller must execute or enqueue. Registration and assertion each pair a GET, which
 * fetches options for a uuid, with a POST that sends the result under a Cookie session header.
 * Other calls resolve a uuid from a secure id, check whether a user exists, and delete the user.
 */
package com.tallavik.android.auth.services

import com.tallavik.android.auth.model.WebauthnExistResponse
import com.tallavik.android.auth.model.WebauthnMakeCredentialsPostResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IWebauthnCloudService {

    @POST("makeCredential")
    fun makeCredentialsPost(@Header("Cookie") session: String, @Body body: RequestBody?): Call<WebauthnMakeCredentialsPostResponse>

    @GET("makeCredential/{uuid}")
    fun makeCredentialsGet(@Path("uuid", encoded = true) uuid: String,
                           @Query("authType") authType: String = "platform",
                           @Query("userVerification") userVerification: String = "required",
                           @Query("attType") attestation: String = "none",
                           @Query("residentKeyRequirement") residentKeyRequirement: Boolean = false,
                           @Query("txAuthExtension") txAuthExtension: String?): Call<ResponseBody>

    @POST("assertion")
    fun assertPost(@Header("Cookie") session: String, @Body body: RequestBody?): Call<WebauthnMakeCredentialsPostResponse>

    @GET("assertion/{uuid}")
    fun assert(@Path("uuid", encoded = true) uuid: String,
               @Query("userVer") userVer: String = "discouraged",
               @Query("txAuthExtension") userVerification: String? = null): Call<ResponseBody>

    @GET("uuid/{secureid}")
    fun getUUid(@Path("secureid", encoded = true) secureid: String): Call<ResponseBody>

    @GET("user/{uuid}/exists")
    fun exist(@Path("uuid", encoded = true) uuid: String): Call<WebauthnExistResponse>

    @DELETE("user")
    fun delete(): Call<WebauthnExistResponse>
}
