package com.peldavik.qisme.auth.data.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.peldavik.qisme.auth.data.local.QAuthCache
import com.peldavik.qisme.auth.data.model.QIdentity
import com.peldavik.qisme.auth.data.network.AuthService
import io.reactivex.Observable

/**
 * The OTP requests of the engine server. Sending a code remembers where it went (QAuthCache
 * phone number or email), so the verification screen, also on a cold start, knows it.
 *
 * Answers: sending and resending a code may answer any JSON object (e.g. {}). A verification
 * answers
 *   {"data": {"identity_token": "<chat login token>",
 *             "access_token": "<engine API token>",
 *             "user": {"id": 1, "phone_number": "+62...", "email": "...", "fullname": null,
 *                      "peldavik_email": "...", "avatar_url": "...", "description": "...",
 *                      "gender": "...", "date_of_birth": "..."}}}
 * where a null or missing "fullname" marks a new user, who fills in the profile next.
 */
class AuthRepository(private val service: AuthService) {

    fun auth(request: Map<String, String>): Observable<JsonObject> =
        service.authPhoneNumberv2(request).doOnNext { QAuthCache.putPhoneNumber(request.getValue("user[phone_number]")) }

    fun authEmail(request: Map<String, String>): Observable<JsonObject> =
        service.authEmail(request).doOnNext { QAuthCache.putEmail(request.getValue("user[email]")) }

    fun verify(request: Map<String, String>): Observable<QIdentity> =
        service.verifyPhoneNumberv2(request).map { saveSession(it) }

    fun verifyEmail(request: Map<String, String>): Observable<QIdentity> =
        service.verifyEmail(request).map { saveSession(it) }

    fun resendPasscode(request: Map<String, String>): Observable<JsonObject> =
        service.resendPasscodePhoneNumberv2(request)

    fun resendPasscodeEmail(request: Map<String, String>): Observable<JsonObject> =
        service.resendPasscodeEmail(request)

    private fun saveSession(response: JsonObject): QIdentity {
        val data = response.getAsJsonObject("data")
        val identity = Gson().fromJson(data.get("user"), QIdentity::class.java)
        QAuthCache.putIdentityToken(data.get("identity_token").asString)
        QAuthCache.putAccessToken(data.get("access_token").asString)
        QAuthCache.putLoggedInUser(identity)
        return identity
    }
}
