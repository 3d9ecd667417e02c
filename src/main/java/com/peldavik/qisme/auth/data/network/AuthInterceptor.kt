/*
 * Adds a device-describing User-Agent to each request and converts every failure into
 * QAuth.AuthException, so callers of AuthService see one error type. Transport exceptions become
 * code -1 with a localized message. Non-2xx responses are classified by body text, status and JSON
 * error object. Successful responses pass on with their body re-wrapped. Messages come from string
 * resources through QAuth.instance.context, so that context must be available before any request
 * runs.
 */
package com.peldavik.qisme.auth.data.network

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.R
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class AuthInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain?): Response {
    val response: Response
    // Any exception from proceed, not only the two checked below, becomes code -1.
    try {
      response = chain!!.proceed(chain.request().newBuilder()
          .header("User-Agent", createUserAgent())
          .build())

    } catch (e: Exception) {
      if (e is UnknownHostException) {
        throw QAuth.AuthException(-1, msg(R.string.msg_please_check_internet))
      } else if (e is SocketTimeoutException) {
        throw QAuth.AuthException(-1, msg(R.string.msg_request_timeout))
      } else {
        throw QAuth.AuthException(-1, msg(R.string.msg_please_check_internet))
      }
    }

    // isSuccessful means a status from 200 to 299.
    if (!response.isSuccessful) {
      val responseBody = response.body()!!.string()
      // This runs before the status check, so an error body containing the text html reports a
      // server error with its real status, even for a 404 page.
      if (responseBody.contains("html")) {
        throw QAuth.AuthException(response.code(), msg(R.string.msg_server_error))
      }

      if (response.code() >= 500) {
        throw QAuth.AuthException(response.code(), msg(R.string.msg_server_error))
      }

      // An empty body makes Gson return null and malformed JSON throws; both end in the generic
      // message with 0 as third argument.
      val responseBodyJson = try {
        Gson().fromJson(responseBody, JsonObject::class.java)
      } catch (e: JsonParseException) {
        null
      } ?: throw QAuth.AuthException(response.code(), msg(R.string.msg_oops_something_went_wrong), 0)

      // Example: a 422 with error holding message x and code 3 throws AuthException(422, x, 3);
      // without code it is AuthException(422, x).
      if (responseBodyJson.has("error")) {
        if (responseBodyJson["error"].asJsonObject.has("code")) {
          throw QAuth.AuthException(response.code(), parseErrorMessge(responseBodyJson),
              parseErrorMessgeCode(responseBodyJson))
        }
        throw QAuth.AuthException(response.code(), parseErrorMessge(responseBodyJson))
      }
      // A JSON error body with no error key gets the generic message.
      throw QAuth.AuthException(response.code(), msg(R.string.msg_oops_something_went_wrong), 0)
    }

    // string() reads the whole body and closes it, so a new body is built from that text for the
    // Gson converter to read downstream.
    val newResponse = response.newBuilder()
        .body(ResponseBody.create(response.body()?.contentType(), response.body()!!.string()))
        .build()

    return newResponse
  }

  private fun msg(resId: Int): String {
    return QAuth.instance.context.getString(resId)
  }

  private fun parseErrorMessge(responseBodyJson: JsonObject): String {
    val errorMessage = responseBodyJson["error"].asJsonObject["message"].asString

    return errorMessage
  }

  private fun parseErrorMessgeCode(responseBodyJson: JsonObject): Int {
    val errorMessage = responseBodyJson["error"].asJsonObject["code"].asInt

    return errorMessage
  }

  /**
   * Shape: library tag, then manufacturer and model, then Android release and SDK level, for
   * example "- API29".
   */
  private fun createUserAgent(): String {
    return "com.peldavik.qisme.auth v1.0.0 b1 / ${Build.MANUFACTURER} ${Build.MODEL} / ${Build.VERSION.RELEASE} - API${Build.VERSION.SDK_INT}"
  }

}
