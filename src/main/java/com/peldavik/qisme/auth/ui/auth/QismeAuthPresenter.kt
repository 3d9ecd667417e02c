/*
 * Sends phone or email sign-in requests for a view that is held only while attached. auth and
 * authEmail show progress and build a request from the configured app id and the view's parameter.
 * The repository call runs on the io scheduler and its result comes back on the main thread. On
 * success the view hides progress and shows verification; on failure it shows the error message.
 */
package com.peldavik.qisme.auth.ui.auth

import com.google.gson.JsonObject
import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.base.BasePresenter
import com.peldavik.qisme.auth.data.local.QAuthCache
import com.peldavik.qisme.auth.data.network.AuthClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QismeAuthPresenter : BasePresenter<QismeAuthView>() {
    /**
     * Callbacks check this for null because a response can arrive after detach.
     */
    private var mView: QismeAuthView? = null

    override fun attach(view: QismeAuthView) {
        mView = view
        // Each attach resets the cached phone number to an empty string.
        QAuthCache.putPhoneNumber("")
    }

    override fun detach() {
        mView = null
    }

    fun auth() {
        // Must be called while attached: mView!! throws if detach has already run.
        mView!!.showProgress()
        val requestAuth = AuthClient.requestAuth(
            QAuth.getInstance().config.appId,
            mView!!.getParam()
        )
        authRepository.auth(requestAuth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _: JsonObject ->
                if (mView != null) {
                    mView!!.dismissProgress()
                    mView!!.showVerification()
                }
            }, {
                if (mView != null) {
                    mView!!.dismissProgress()
                    // it.message can be null, and toString() on a null gives the text "null".
                    mView!!.showError(it.message.toString())
                }
            })
    }

    fun authEmail() {
        mView!!.showProgress()
        val requestAuth = AuthClient.requestAuthEmail(
            QAuth.getInstance().config.appId,
            mView!!.getParam()
        )
        authRepository.authEmail(requestAuth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _: JsonObject ->
                mView ?: return@subscribe
                mView!!.dismissProgress()
                mView!!.showVerification()
            }, {
                if (mView != null) {
                    mView!!.dismissProgress()
                    mView!!.showError(it.message.toString())
                }
            })
    }
}
