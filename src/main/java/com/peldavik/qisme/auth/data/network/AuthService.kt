/*
 * Declares the auth HTTP endpoints as Retrofit methods. Each one emits the raw response JSON as a
 * JsonObject through an RxJava2 Observable. Form-encoded methods take the maps built by AuthClient
 * helpers, while getNonce sends no body and passes the app id in a header. Phone calls use v2
 * paths and email calls use v1. Each pair of phone methods ending with and without v2 targets the
 * same path.
 */
package com.peldavik.qisme.auth.data.network

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthService {

    /**
     * Unlike the other calls, the app id travels in a header here.
     */
    @POST("/api/v2/auth/nonce")
    fun getNonce(@Header("PELDAVIK_SDK_APP_ID") appId: String): Observable<JsonObject>

    /**
     * Takes the map from AuthClient.requestAuthEmail.
     */
    @FormUrlEncoded
    @POST("/api/v1/auth_email_nonce")
    fun authEmail(@FieldMap request: Map<String, String>): Observable<JsonObject>

    /**
     * Takes the map from AuthClient.requestAuth.
     */
    @FormUrlEncoded
    @POST("/api/v2/auth_nonce")
    fun authPhoneNumberv2(@FieldMap request: Map<String, String>): Observable<JsonObject>

    @FormUrlEncoded
    @POST("/api/v2/auth_nonce")
    fun authPhoneNumber(@FieldMap request: Map<String, String>): Observable<JsonObject>

    /**
     * Takes either AuthClient.requestVerification map; the five-argument one also sends
     * confirm_delete.
     */
    @FormUrlEncoded
    @POST("/api/v2/auth_nonce/verify")
    fun verifyPhoneNumberv2(@FieldMap request: Map<String, String>): Observable<JsonObject>

    @FormUrlEncoded
    @POST("/api/v2/auth_nonce/verify")
    fun verifyPhoneNumber(@FieldMap request: Map<String, String>): Observable<JsonObject>

    /**
     * Takes the map from AuthClient.requestVerificationEmail.
     */
    @FormUrlEncoded
    @POST("/api/v1/auth_email_nonce/verify")
    fun verifyEmail(@FieldMap request: Map<String, String>): Observable<JsonObject>

    /**
     * Takes the map from AuthClient.requestResendPasscodeEmail.
     */
    @FormUrlEncoded
    @POST("/api/v1/auth_email_nonce/resend_passcode")
    fun resendPasscodeEmail(@FieldMap request: Map<String, String>): Observable<JsonObject>

    /**
     * Takes the map from AuthClient.requestResendPasscode.
     */
    @FormUrlEncoded
    @POST("/api/v2/auth_nonce/resend_passcode")
    fun resendPasscodePhoneNumberv2(@FieldMap request: Map<String, String>): Observable<JsonObject>

    @FormUrlEncoded
    @POST("/api/v2/auth_nonce/resend_passcode")
    fun resendPasscodePhoneNumber(@FieldMap request: Map<String, String>): Observable<JsonObject>
}
