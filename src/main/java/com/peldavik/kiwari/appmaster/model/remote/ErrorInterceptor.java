/*
 * Wraps every OkHttp call: it refuses to send when the device reports no network, reads the whole
 * response body into a string, and turns failures into exceptions. Non-2xx responses throw: 5xx
 * becomes a generic connection error, and other codes carry the server's error message. A 401 or
 * 403 is also posted on the default EventBus before the throw. Successful responses are returned
 * with a fresh body rebuilt from the buffered text.
 */
package com.peldavik.kiwari.appmaster.model.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldavik.kiwari.appmaster.exception.AuthenticationException;
import com.peldavik.kiwari.appmaster.exception.ErrorConnectionException;
import com.peldavik.kiwari.appmaster.util.AndroidUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class ErrorInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    // Per call, so concurrent calls on the shared client never read each other's response.
    String responseBody = null;
    JsonObject responseJson = null;
    Response response = null;
    if (!AndroidUtil.isNetworkConnected()) {
      throw new ErrorConnectionException();
    }
    // A body that is not a JSON object makes getAsJsonObject throw. Since response and the body
    // text are both set by then, the catch falls through and handling goes on with responseJson
    // left null.
    try {
      response = chain.proceed(chain.request());
      responseBody = response.body().string();
      responseJson = new JsonParser().parse(responseBody).getAsJsonObject();
    } catch (Exception e) {
      if (e instanceof UnknownHostException) {
        throw new ErrorConnectionException();
      } else if (e instanceof SocketTimeoutException) {
        throw new ErrorConnectionException("Connection Timeout");
      } else if (response == null || responseBody == null) {
        throw new ErrorConnectionException(e.getMessage());
      }
    }

    if (!response.isSuccessful()) {
      Timber.e(responseBody);
      if (response.code() >= 500) {
        throw new ErrorConnectionException("Oops, Internal Server Error");
      }
      // A null result, from a body without an error.message string, falls back to the raw body
      // text.
      String errorMessage = parseErrorMessage(responseJson);
      if (errorMessage == null) {
        errorMessage = responseBody;
      }
      if (response.code() == 401) {
        Timber.e("error code: " + response.code());
        EventBus.getDefault().post(new AuthenticationException(errorMessage));
      }
      if (response.code() == 403) {
        Timber.e("error code: " + response.code());
        EventBus.getDefault().post(new AuthenticationException(errorMessage));
      }
      Timber.e("error code: " + response.code());
      throw new RuntimeException(errorMessage);
    }

    // The body was consumed above, so it is rebuilt from the buffered string
    return response.newBuilder()
        .body(ResponseBody.create(response.body().contentType(), responseBody))
        .build();
  }

  /**
   * Reads {"error":{"message":"Bad token"}} as Bad token; any other shape, or a null object,
   * yields null.
   */
  private String parseErrorMessage(JsonObject errorBody) {
    if (errorBody == null || errorBody.get("error") == null || !errorBody.get("error").isJsonObject()) {
      return null;
    }
    JsonElement message = errorBody.get("error").getAsJsonObject().get("message");
    if (message == null || !message.isJsonPrimitive()) {
      return null;
    }
    return message.getAsString();
  }
}
