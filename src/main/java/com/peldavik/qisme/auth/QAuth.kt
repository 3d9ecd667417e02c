package com.peldavik.qisme.auth

import android.content.Context
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import com.peldavik.qisme.auth.data.local.QAuthCache
import com.peldavik.qisme.auth.data.model.QIdentity
import java.io.IOException

/**
 * Entry point of the sign-in module: the app calls init once with its Config, then starts
 * QismeAuthActivity. The signed-in state lives in QAuthCache.
 */
class QAuth private constructor(val context: Context, val config: Config) {

    /** The verified user, or null while nobody is signed in. */
    val identity: QIdentity?
        get() = QAuthCache.getLoggedInUser()

    val isLoggedIn: Boolean
        get() = QAuthCache.getLoggedInUser() != null && QAuthCache.getAccessToken().isNotEmpty()

    fun logout() {
        QAuthCache.clear()
    }

    companion object {
        lateinit var instance: QAuth
            private set

        @JvmName("instanceOf")
        fun getInstance(): QAuth = instance

        fun init(context: Context, config: Config) {
            instance = QAuth(context.applicationContext, config)
        }
    }

    class Config(
        val appId: String,
        val baseUrl: String,
        /** PHONE_NUMBER or EMAIL, the same values as the app's SignInMethod. */
        val authType: Int,
        @DrawableRes val logo: Int?,
        val isSetLogoInVerify: Boolean,
        val textLabel: String?,
        /** Email domains offered beside the email field; an empty array shows no spinner. */
        @ArrayRes val customEmailSpinner: Int,
        val verificationCallback: VerificationCallback,
        val onClickLogo: View.OnClickListener?,
        val isShowAppName: Boolean
    ) {
        companion object {
            const val PHONE_NUMBER = 1
            const val EMAIL = 2
        }
    }

    class ConfigBuilder {
        private var appId = ""
        private var baseUrl = ""
        private var authType = Config.PHONE_NUMBER
        private var logo: Int? = null
        private var textLabel: String? = null
        private var verificationCallback: VerificationCallback? = null
        private var onClickLogo: View.OnClickListener? = null
        private var showAppName = false

        fun setAppId(appId: String): ConfigBuilder = apply { this.appId = appId }

        fun setBaseUrl(baseUrl: String): ConfigBuilder = apply { this.baseUrl = baseUrl }

        fun setAuthType(authType: Int): ConfigBuilder = apply { this.authType = authType }

        fun setLogo(@DrawableRes logo: Int): ConfigBuilder = apply { this.logo = logo }

        fun setisShowAppName(isShowAppName: Boolean): ConfigBuilder = apply { this.showAppName = isShowAppName }

        fun setVerificationCallback(callback: VerificationCallback): ConfigBuilder =
            apply { this.verificationCallback = callback }

        fun setOnClickLogo(onClickLogo: View.OnClickListener): ConfigBuilder = apply { this.onClickLogo = onClickLogo }

        fun setTextLabel(textLabel: String?): ConfigBuilder = apply { this.textLabel = textLabel }

        fun build(): Config = Config(appId, baseUrl, authType, logo, false, textLabel,
            R.array.qisme_auth_email_domains, verificationCallback!!, onClickLogo, showAppName)
    }

    interface VerificationCallback {
        fun onSuccess(identity: QIdentity, context: Context)

        fun onError(throwable: Throwable)
    }

    /**
     * code is the HTTP status (-1 without one); errCode is the server's error code, or the
     * status when the server gave none.
     */
    class AuthException(val code: Int, override val message: String, val errCode: Int = code) :
        IOException(message)
}
