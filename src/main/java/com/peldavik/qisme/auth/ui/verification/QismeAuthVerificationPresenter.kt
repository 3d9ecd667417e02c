/*
 * Drives the passcode verification screen by phone or email. It takes the app id from QAuth
 * config, the phone number or email from QAuthCache and the passcode from the view. For
 * verification it fetches a nonce, builds the request with AuthClient and sends it through the
 * repositories on the io scheduler, then handles the result on the main thread. mView is set by
 * attach and cleared by detach, and every callback checks it, so a result that arrives after
 * detach is ignored. A successful phone resend starts a 30-second countdown shown on the view.
 */
package com.peldavik.qisme.auth.ui.verification

import android.os.CountDownTimer
import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.base.BasePresenter
import com.peldavik.qisme.auth.data.local.QAuthCache
import com.peldavik.qisme.auth.data.network.AuthClient
import com.peldavik.tracker.Tracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class QismeAuthVerificationPresenter : BasePresenter<QismeAuthVerificationView>() {
  private var mView: QismeAuthVerificationView? = null

  override fun attach(view: QismeAuthVerificationView) {
    this.mView = view
  }

  override fun detach() {
    this.mView = null
  }

  /**
   * switch is sent as its string form, "true" or "false". mView!! is read before any work starts,
   * so the view must be attached first.
   */
  fun verify(switch: Boolean) {
    mView!!.showProgress()

    val appId = QAuth.getInstance().config.appId
    val phoneNumber = QAuthCache.getPhoneNumber()
    val passcode = mView!!.passcode
    // The nonce comes first: map turns it into the request and flatMap swaps in the verify call,
    // so no request is built until a nonce arrives.
    peldavikRepository
        .getNonce()
        .map { nonce -> AuthClient.requestVerification(appId, phoneNumber, passcode, nonce, switch.toString()) }
        .flatMap { request -> authRepository.verify(request) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ identity ->
          if (mView != null) {
            Tracker.track("success-verify-phone")
            mView!!.dismissProgress()
            mView!!.showSuccessVerification(identity)
          }
        }) { throwable ->
          val errCode = (throwable as? QAuth.AuthException)?.errCode
          if (mView != null) {
            Tracker.track("failed-verify-phone")
            mView!!.dismissProgress()
            mView!!.showErrorVerification(throwable)
            if (errCode != null) mView!!.showDialog(errCode, throwable.message)
          }
        }
  }

  /**
   * Same nonce-then-request chain as verify, but with the cached email, no tracking events and no
   * error dialog.
   */
  fun verifyUsingEmail() {
    mView!!.showProgress()

    val appId = QAuth.getInstance().config.appId
    val email = QAuthCache.getEmail()
    val passcode = mView!!.passcode
    peldavikRepository
        .getNonce()
        .map { nonce -> AuthClient.requestVerificationEmail(appId, email, passcode, nonce) }
        .flatMap { request -> authRepository.verifyEmail(request) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ identity ->
          if (mView != null) {
            mView!!.dismissProgress()
            mView!!.showSuccessVerification(identity)
          }
        }) { throwable ->
          if (mView != null) {
            mView!!.dismissProgress()
            mView!!.showErrorVerification(throwable)
          }
        }
  }

  fun resendCode() {
    mView!!.showProgress()
    val appId = QAuth.getInstance().config.appId
    val phoneNumber = QAuthCache.getPhoneNumber()
    val requestResendPasscode = AuthClient.requestResendPasscode(appId, phoneNumber)
    // The request is already built, but nothing is sent when the number has five or fewer
    // characters: "12345" is rejected, "123456" goes on.
    if (phoneNumber.length <= 5) {
      mView!!.dismissProgress()
      mView!!.showError("Nomor Hp tidak valid!")
      return
    }
    authRepository
        .resendPasscode(requestResendPasscode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (mView != null) {
            mView!!.dismissProgress()
            mView!!.showSuccessResendCode()
            // Only this phone resend path starts the cooldown. resendCodeEmail does not.
            countDownTimer.start()
          }
        }) { throwable ->
          if (mView != null) {
            mView!!.dismissProgress()
            mView!!.showError(throwable.message.toString())
          }
        }
  }

  /**
   * Unlike resendCode, the email gets no length check and no countdown is started.
   */
  fun resendCodeEmail() {
    mView!!.showProgress()
    val appId = QAuth.getInstance().config.appId
    val email = QAuthCache.getEmail()
    val requestResendPasscode = AuthClient.requestResendPasscodeEmail(appId, email)
    authRepository
        .resendPasscodeEmail(requestResendPasscode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (mView != null) {
            mView!!.dismissProgress()
            mView!!.showSuccessResendCode()
          }
        }) { throwable ->
          if (mView != null) {
            mView!!.dismissProgress()
            mView!!.showError(throwable.message.toString())
          }
        }
  }

  /**
   * Counts down 30000 ms in 1000 ms steps and mirrors the remaining time into the view.
   */
  var countDownTimer: CountDownTimer = object : CountDownTimer(30000, 1000) {
    override fun onTick(duration: Long) {
      // toSeconds truncates, so 29500 ms remaining shows as 29.
      val second = TimeUnit.MILLISECONDS.toSeconds(duration);
      if (mView != null) {
        // Stays true until onFinish clears it.
        mView!!.isCountingDown = true
        mView!!.showCounter(second.toInt())
      }
    }

    override fun onFinish() {
      if (mView != null) {
        mView!!.isCountingDown = false
        mView!!.dismissCounter()
      }
    }
  }
}
