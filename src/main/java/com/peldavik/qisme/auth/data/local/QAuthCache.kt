/*
 * Stores each sign-in value as a string under its own key in the private qisme_auth preferences,
 * reached through QAuth's context, so QAuth.init must run first. Writes use apply: they return
 * before reaching disk, but reads see them at once. The user is kept as Gson JSON.
 */
package com.peldavik.qisme.auth.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.data.model.QIdentity

/**
 * What the sign-in leaves behind, kept in SharedPreferences so a cold start finds it: the number
 * or email an OTP went to, the tokens and the user of the last verification.
 */
class QAuthCache {
    companion object {
        private const val PHONE_NUMBER = "phone_number"
        private const val EMAIL = "email"
        private const val IDENTITY_TOKEN = "identity_token"
        private const val ACCESS_TOKEN = "access_token"
        private const val LOGGED_IN_USER = "logged_in_user"

        private fun prefs(): SharedPreferences =
            QAuth.instance.context.getSharedPreferences("qisme_auth", Context.MODE_PRIVATE)

        private fun put(key: String, value: String?) = prefs().edit().putString(key, value).apply()

        /**
         * Missing keys read as empty strings, never null, which is why QAuth.isLoggedIn tests the
         * access token with isNotEmpty.
         */
        private fun get(key: String): String = prefs().getString(key, "") ?: ""

        fun putPhoneNumber(phoneNumber: String) = put(PHONE_NUMBER, phoneNumber)

        fun getPhoneNumber(): String = get(PHONE_NUMBER)

        fun putEmail(email: String) = put(EMAIL, email)

        fun getEmail(): String = get(EMAIL)

        fun putIdentityToken(identityToken: String) = put(IDENTITY_TOKEN, identityToken)

        fun getIdentityToken(): String = get(IDENTITY_TOKEN)

        fun putAccessToken(accessToken: String) = put(ACCESS_TOKEN, accessToken)

        fun getAccessToken(): String = get(ACCESS_TOKEN)

        /**
         * A null identity stores null, which SharedPreferences treats as removing the key, so
         * getLoggedInUser then returns null.
         */
        fun putLoggedInUser(identity: QIdentity?) = put(LOGGED_IN_USER, identity?.let { Gson().toJson(it) })

        fun getLoggedInUser(): QIdentity? =
            prefs().getString(LOGGED_IN_USER, null)?.let { Gson().fromJson(it, QIdentity::class.java) }

        /**
         * Removes every key, the number and email as well as the session.
         */
        fun clear() = prefs().edit().clear().apply()
    }
}
