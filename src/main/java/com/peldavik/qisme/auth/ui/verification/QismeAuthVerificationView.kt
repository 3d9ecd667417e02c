/*
 * Callbacks the verification presenter drives: it reads passcode, toggles isCountingDown during
 * its timer, and reports results, errors, dialogs and remaining seconds.
 */
package com.peldavik.qisme.auth.ui.verification

import com.peldavik.qisme.auth.base.BaseView
import com.peldavik.qisme.auth.data.model.QIdentity

interface QismeAuthVerificationView : BaseView {
  var isCountingDown: Boolean

  val passcode: String

  fun showSuccessVerification(it: QIdentity)

  fun showErrorVerification(it: Throwable?)

  fun showSuccessResendCode()

  fun showDialog(code: Int, message: String?)

  fun showCounter(second: Int)

  fun dismissCounter()
}
