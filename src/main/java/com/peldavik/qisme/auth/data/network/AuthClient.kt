/*
 * Builds the form-field maps sent to the auth endpoints and the Retrofit AuthService that posts
 * them. Each helper returns a fresh immutable map whose keys are the exact form field names the
 * AuthService @FieldMap methods send. create wires Gson conversion, RxJava2 Observables and an
 * OkHttp client carrying AuthInterceptor, which stamps the User-Agent and turns failures into
 * QAuth.AuthException. The only shared state is the timeout.
 */
package com.peldavik.qisme.auth.data.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class AuthClient {
  companion object {
    /**
     * Applied separately to connect, read and write, in seconds, so each phase of one call may
     * take up to 60 seconds on its own.
     */
    private var TIMEOUT: Long = 60

    /**
     * request auth with phone number
     */
    fun requestAuth(appId: String, phoneNumber: String): Map<String, String> {
      return mapOf(
          "user[app_id]" to appId, "user[phone_number]" to phoneNumber)
    }

    /**
     * request auth with email
     */
    fun requestAuthEmail(appId: String, email: String): Map<String, String> {
      return mapOf(
          "user[app_id]" to appId, "user[email]" to email)
    }

    /**
     * request verification
     */
    fun requestVerification(appId: String, phoneNumber: String, passCode: String,
                            nonce: String): Map<String, String> {
      // Four-argument overload: no confirm_delete field is sent at all.
      return mapOf(
          "user[app_id]" to appId, "user[phone_number]" to phoneNumber,
          "user[passcode]" to passCode, "user[nonce]" to nonce)
    }

    /**
     * request verification
     */
    fun requestVerification(appId: String, phoneNumber: String, passCode: String,
                            nonce: String, confirm: String): Map<String, String> {
      // Unlike every other value here, confirm goes under the top-level confirm_delete name rather
      // than inside user[...].
      return mapOf("user[app_id]" to appId, "user[phone_number]" to phoneNumber,
          "user[passcode]" to passCode, "user[nonce]" to nonce, "confirm_delete" to confirm)
    }
    /**
     * request verification
     */
    fun requestVerificationEmail(appId: String, email: String, passCode: String,
                                 nonce: String): Map<String, String> {
      return mapOf("user[app_id]" to appId, "user[email]" to email, "user[passcode]" to passCode,
          "user[nonce]" to nonce)
    }

    /**
     * request resend passcode
     */
    fun requestResendPasscode(appId: String, phoneNumber: String): Map<String, String> {
      return mapOf("user[app_id]" to appId, "user[phone_number]" to phoneNumber)
    }

    /**
     * request resend passcode email
     */
    fun requestResendPasscodeEmail(appId: String, email: String): Map<String, String> {
      return mapOf("user[app_id]" to appId, "user[email]" to email)
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash. Because every AuthService
     * path starts with a slash, only the scheme and host of baseURl are kept: a base with path
     * /sdk/ still posts to /api/v2/auth_nonce on that host.
     */
    fun create(baseURl: String): AuthService {
      val retrofit = Retrofit.Builder()
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .baseUrl(baseURl)
          .client(createClient())
          .build()

      // Each create call builds a new Retrofit and OkHttp client, so separate services share no
      // connection pool.
      return retrofit.create(AuthService::class.java)
    }

    /**
     * With the synchronous RxJava2 adapter, exceptions thrown by AuthInterceptor reach subscribers
     * as onError.
     */
    private fun createClient(): OkHttpClient {
      val builder = OkHttpClient.Builder()
          .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
          .readTimeout(TIMEOUT, TimeUnit.SECONDS)
          .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
          .addInterceptor(AuthInterceptor())

      HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

      val client = builder.build()
      return client
    }
  }
}
