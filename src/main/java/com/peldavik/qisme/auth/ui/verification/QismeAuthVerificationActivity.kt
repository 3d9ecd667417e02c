/*
 * Runs a passcode screen that verifies a phone number or email through
 * QismeAuthVerificationPresenter and reports the outcome to QAuth's configured verification
 * callback. onViewReady attaches the presenter, builds the views, then starts the presenter's
 * countdown, in that order. Typing into pinView triggers onTextChanged, which submits on its own
 * once six characters are entered. The presenter replies through showDialog, showError,
 * showCounter and the success methods. Every phone-or-email branch reads authType from QAuth's
 * config at call time.
 */
package com.peldavik.qisme.auth.ui.verification

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.R
import com.peldavik.qisme.auth.base.BaseActivity
import com.peldavik.qisme.auth.data.local.QAuthCache
import com.peldavik.qisme.auth.data.model.QIdentity
import com.peldavik.qisme.auth.util.snackbar
import com.peldavik.qisme.auth.util.toast
import com.peldavik.tracker.Tracker
import kotlinx.android.synthetic.main.activity_qisme_auth_verification.*

class QismeAuthVerificationActivity : BaseActivity<QismeAuthVerificationPresenter>(), QismeAuthVerificationView,
    TextWatcher {

    // Backing field for isCountingDown, which the presenter reads and writes through the view
    // interface.
    private var countingDown: Boolean = false

    override var isCountingDown: Boolean
        get() = countingDown
        set(isCountingDown) {
            this.countingDown = isCountingDown
        }

    // Read fresh from pinView on each access, so the presenter always gets the current entry.
    override val passcode: String
        get() = pinView.text.toString()

    override fun initPresenter(): QismeAuthVerificationPresenter = QismeAuthVerificationPresenter()

    override fun dismissProgress() {
    }

    override fun setLayout(): Int = R.layout.activity_qisme_auth_verification

    // The presenter must be attached before initCounter, because initCounter dereferences it with
    // !! and would throw if it were null.
    override fun onViewReady(savedInstanceState: Bundle?) {
        presenter?.attach(this)
        initView()
        initCounter()
    }

    private fun initCounter() {
        presenter!!.countDownTimer.start()
    }

    @SuppressLint("StringFormatInvalid")
    private fun initView() {
        var phoneNumber: String
        var sb: SpannableString

        // Both conditions must hold; otherwise ivLogo keeps the visibility set in the layout.
        if(QAuth.instance.config.logo != null && QAuth.instance.config.isSetLogoInVerify) {
            ivLogo.setImageDrawable(ContextCompat.getDrawable(this, QAuth.instance.config.logo!!))
            ivLogo.visibility = View.VISIBLE
        }

        // In email mode the link text is replaced here, before the span below is built from it, so
        // the span covers the email wording.
        if(isAuthPhone()) {
            phoneNumber = QAuthCache.getPhoneNumber()
        } else {
            phoneNumber = QAuthCache.getEmail()
            tv_change_number.text = getString(R.string.msg_change_email)
        }

        tv_description.text = getString(R.string.msg_sent_to, phoneNumber)
        pinView.addTextChangedListener(this)
        // Starts dimmed; onTextChanged raises it to full opacity once six characters are entered.
        pinView.alpha = 0.5f

        sb = SpannableString(tv_change_number.text)

        // Tapping the link finishes this activity, returning to the previous screen to change the
        // number or email.
        var clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                finish()
            }
        }

        // The span runs from 0 to the full text length, so the whole label is clickable; a
        // highlight colour of 0 suppresses the tap highlight.
        sb.setSpan(clickableSpan, 0, tv_change_number.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_change_number.setText(sb)
        tv_change_number.setMovementMethod(LinkMovementMethod.getInstance())
        tv_change_number.setHighlightColor(0)

        tv_timer_desc_resend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(isAuthPhone()) {
                    presenter!!.resendCode()
                } else {
                    presenter!!.resendCodeEmail()
                }
            }
        })
    }

    // Phone mode calls verify(false); switchDevices repeats the call with true. Email mode has no
    // such flag, so it calls verifyUsingEmail either way.
    fun cofirmCode() {
        Tracker.track("click-verify-phone-button")
        presenter?.let {
            if (isAuthPhone()) {
                it.verify(false)
            } else {
                it.verifyUsingEmail()
            }
        }
    }

    fun resendCode() {
        if(isAuthPhone()) {
            presenter!!.resendCode()
        } else {
            presenter!!.resendCodeEmail()
        }
    }

    // While in progress, the button shows the please-wait text, dims to 0.6 and is disabled;
    // otherwise it shows msg at full opacity and is enabled.
    private fun toggleButton(isProgress: Boolean, btn: Button, msg: Int) {
        btn.setText(if (isProgress) R.string.msg_please_wait else msg)
        btn.alpha = if (isProgress) 0.6f else 1.0f
        btn.isEnabled = !isProgress
    }

    override fun showProgress() {
    }

    override fun showError(message: String) {
        // A snackbar on the content root is used on API 21 and above, and a toast below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val root = findViewById<View>(android.R.id.content)
            root.snackbar(message)
        } else {
            toast(message)
        }
    }

    override fun showErrorVerification(throwable: Throwable?) {
        QAuth.instance.config.verificationCallback.onError(throwable!!)
    }

    // Code 36 gets Yes/No buttons, where Yes calls switchDevices. Code 0 shows only the inline
    // invalid_pin label and never shows the dialog. Any other code gets a single exit button. The
    // dialog cannot be cancelled.
    override fun showDialog(code: Int, message: String?) {
        val isAlreadyLoggedIn = code == 36
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)

        builder.setCancelable(false)
        if (isAlreadyLoggedIn) {
            builder.setPositiveButton(getString(R.string.dialog_yes)) { dialog, _ ->
                switchDevices()
                dialog.dismiss()
            }
            builder.setNegativeButton(getString(R.string.dialog_no)) { dialog, _ ->
                dialog.dismiss()
            }
        } else {
            builder.setPositiveButton(getString(R.string.dialog_exit)) { dialog, _ ->
                dialog.dismiss()
            }
        }

        val dialog = builder.create()
        val isInvalidPasscode = code == 0
        if (isInvalidPasscode) invalid_pin.visibility = View.VISIBLE
        else {
            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY)
        }
    }

    private fun switchDevices() {
        presenter?.let {
            if (isAuthPhone()) {
                it.verify(true)
            } else {
                it.verifyUsingEmail()
            }
        }
    }

    override fun showSuccessVerification(identity: QIdentity) {
        QAuth.instance.config.verificationCallback.onSuccess(identity, this@QismeAuthVerificationActivity)
    }

    override fun showSuccessResendCode() {
        showError(getString(R.string.msg_send_again__success))
    }

    // The resend link stays disabled for as long as ticks arrive. For example, second = 7 is
    // padded by %02d, so the timer reads "00:07".
    override fun showCounter(second: Int) {
        tv_timer_desc_resend.isEnabled = false
        tv_timer_desc_resend.alpha = 0.6f
        val desc = String.format(getString(R.string.txt_countdown_desc), second)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_timer_desc.text = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY)
        } else {
            tv_timer_desc.text = Html.fromHtml(desc)
        }
        val formatted = String.format("%02d", second)
        tv_timer_tick.text = "00:$formatted"
        // The description is revealed only while the entered PIN is incomplete.
        if (!isValid) tv_timer_desc.visibility = View.VISIBLE
    }

    // Stops the presenter's timer and restores the resend link that showCounter disabled.
    override fun dismissCounter() {
        presenter!!.countDownTimer.cancel()
        tv_timer_desc_resend.isEnabled = true
        tv_timer_desc_resend.alpha = 1.0f
    }

    // Cancels the timer after the back press, so ticks no longer drive this activity's views.
    override fun onBackPressed() {
        super.onBackPressed()
        dismissCounter()
    }

    fun isAuthPhone(): Boolean = QAuth.instance.config.authType == QAuth.Config.PHONE_NUMBER

    // Set only by onTextChanged; showCounter reads it.
    var isValid: Boolean = false
    var kirimUlang: SpannableString? = null

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The length check alone decides the result. With "12345" it is false and alpha stays 0.5;
        // a sixth digit makes it true and calls cofirmCode. Any edit also hides invalid_pin.
        this.isValid = (pinView.text!!.isNotEmpty() && pinView.text!!.length == 6)
        pinView.alpha = if (isValid) 1.0F else 0.5F
        invalid_pin.visibility = View.GONE
        if (isValid) cofirmCode()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
    }

    // Detaches the presenter after the activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

}
