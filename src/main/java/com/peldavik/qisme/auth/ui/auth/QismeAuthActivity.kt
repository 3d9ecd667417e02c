/*
 * Hosts the login screen: it picks a phone or email input fragment from the QAuth config, wires
 * the login button to the presenter, and relays presenter results back to that fragment and to the
 * button. The fragment reports its current input through setParam and toggles the button through
 * setAuthEnable, and the presenter later reads the value back through getParam. Presenter
 * callbacks reach the fragment through fragmentBase, so initView must add the fragment before any
 * of them run. The presenter is attached in onViewReady and detached in onDestroy.
 */
package com.peldavik.qisme.auth.ui.auth

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.R
import com.peldavik.qisme.auth.base.BaseActivity
import com.peldavik.qisme.auth.base.BaseAuthFragment
import com.peldavik.qisme.auth.ui.verification.QismeAuthVerificationActivity
import com.peldavik.qisme.auth.util.snackbar
import com.peldavik.qisme.auth.util.toast
import com.peldavik.sdk.ui.ChatajaWebviewActivity
import com.peldavik.tracker.Tracker

import kotlinx.android.synthetic.main.activity_chataja_auth.*

/**
 * Main Activity for Login
 * There are two option
 *
 * 1. Phone Number
 * 2. Email
 *
 * the decision of which one should you choose is up to you by put on @param authType on QAuth instance
 *
 * @see [QAuth]
 * */
class QismeAuthActivity : BaseActivity<QismeAuthPresenter>(), QismeAuthView, QismeAuthUiInterface {

    override fun initPresenter(): QismeAuthPresenter {
        return QismeAuthPresenter()
    }

    override fun setLayout(): Int = R.layout.activity_chataja_auth

    // Attaches the presenter before initView so the button's click handler has a presenter to
    // call.
    override fun onViewReady(savedInstanceState: Bundle?) {
        presenter?.attach(this)
        initView()
    }

    private fun getFragment(): BaseAuthFragment {
        return if (isAuthPhone()) {
            QismeAuthPhoneNumberFragment()
        } else {
            QismeAuthEmailFragment()
        }
    }

    // Stores the fragment in fragmentBase before committing, since showProgress, showError and
    // showVerification call into it.
    private fun addFragment() {
        fragmentBase = getFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.flContainer, fragmentBase)
            .commit()
    }

    fun initView() {
        Tracker.track("login-page")

        // The built-in logo is set first and is replaced below only when the config supplies a
        // drawable resource.
        ivLogo.setImageResource(R.drawable.ic_chataja_100)
        ivLogo.setOnClickListener(QAuth.instance.config.onClickLogo)

        addFragment()
        if (QAuth.instance.config.logo != null) {
            ivLogo.setImageDrawable(ContextCompat.getDrawable(this, QAuth.instance.config.logo!!))
        }

        isForceLogout()

        // The button stays disabled until the fragment reports valid input through setAuthEnable.
        btnAuth.isEnabled = false
        btnAuth.alpha = 0.6f
        btnAuth.setOnClickListener {
            Tracker.track("click-login-button")
            if (isAuthPhone()) presenter!!.auth()
            else presenter!!.authEmail()
        }

        val textTose = SpannableString(tv_footnote.text)

        // Makes the footnote text from index 42 to its end a link that opens the terms page in a
        // webview, tinted with the highlight color below; LinkMovementMethod lets the span receive
        // taps, and the transparent highlight hides the press background.
        textTose.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(ChatajaWebviewActivity.generateIntent(this@QismeAuthActivity, getString(R.string.txt_term_and_condition), getString(R.string.link_chataja_policy)))
            }
        }, 42, tv_footnote.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textTose.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorQismeAuthHighlight)), 42, tv_footnote.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_footnote.text = textTose
        tv_footnote.movementMethod = LinkMovementMethod.getInstance()
        tv_footnote.highlightColor = Color.TRANSPARENT

        // The optional label is shown only when it is configured; otherwise tvStaging keeps its
        // layout visibility.
        if (QAuth.instance.config.textLabel != null) {
            tvStaging.text = QAuth.instance.config.textLabel
            tvStaging.visibility = View.VISIBLE
        }
    }

    lateinit var fragmentBase: BaseAuthFragment

    // Latest value pushed by the fragment; for email it already includes the chosen domain.
    var inputParam: String? = null

    fun isAuthPhone(): Boolean = QAuth.instance.config.authType == QAuth.Config.PHONE_NUMBER
    // Shows a non-cancelable notice when the launching intent carries isForceLogout set to true; a
    // missing extra counts as false.
    fun isForceLogout() {
        val isLogout = intent?.getBooleanExtra("isForceLogout", false)!!
        if (isLogout) {
            showDialog()
        }
    }

    fun showDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)

        // set message of alert dialog
        dialogBuilder.setMessage(getString(R.string.dialog_forcelogout_message))

            // positive button text and action
            .setPositiveButton(getString(R.string.dialog_ok)) { dialog, id -> dialog.dismiss() }

        val alert = dialogBuilder.create()
        alert.show()
    }

    /**
     * UI/UX Communication
     *
     * this part for showing some response from Presenter
     * */

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    // Disables the button and locks the fragment's input while a request is running.
    override fun showProgress() {
        btnAuth.setText(R.string.msg_please_wait)
        btnAuth.isEnabled = false
        btnAuth.alpha = 0.6f
        fragmentBase.uiAuthProcessing()
    }

    override fun dismissProgress() {
        btnAuth.setText(R.string.txt_btn_ok)
        btnAuth.isEnabled = true
        btnAuth.alpha = 1f
    }

    // Uses a snackbar on the content view from API 21 and a toast below it, then unlocks the
    // fragment input so the user can correct it.
    override fun showError(message: String) {
        if (Build.VERSION.SDK_INT >= 21) snackbar(
            findViewById(android.R.id.content),
            message
        ) else toast(this, message)
        fragmentBase.uiAuthNormal()
    }

    override fun showVerification() {
        fragmentBase.uiAuthNormal()
        startActivity(Intent(this, QismeAuthVerificationActivity::class.java))
    }

    /**
     * Authentication Process Part
     * */

    override fun setAuthEnable(setEnable: Boolean) {
        // The disabled alpha here is 0.5, while initView and showProgress use 0.6.
        btnAuth.isEnabled = setEnable
        btnAuth.alpha = if (setEnable) { 1f } else { 0.5f }
    }

    override fun getParam(): String = inputParam!!

    override fun setParam(param: String?) {
        inputParam = param
    }
}
