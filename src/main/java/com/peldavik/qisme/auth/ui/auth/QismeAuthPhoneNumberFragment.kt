/*
 * Collects a phone number for sign-in and reports its validity, plus the country code joined to
 * the digits, to authUiListener. initView shows a default country code, makes that label open the
 * picker's dialog, and registers this fragment for country changes and text edits. Each edit goes
 * through onTextChanged, which checks the length, drops a leading zero and sends the combined
 * number on. onCountrySelected reruns the same handler, so the parameter always uses the current
 * code. uiAuthProcessing and uiAuthNormal switch the field and the clear icon between the locked
 * and editable states.
 */
package com.peldavik.qisme.auth.ui.auth

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hbb20.CountryCodePicker
import com.peldavik.qisme.auth.R
import com.peldavik.qisme.auth.base.BaseAuthFragment
import com.peldavik.qisme.auth.util.isNumberWithZeroFirst
import com.peldavik.tracker.Tracker

open class QismeAuthPhoneNumberFragment : BaseAuthFragment(), TextWatcher,
    CountryCodePicker.OnCountryChangeListener {
    override fun setView() = R.layout.fragment_qisme_auth_phone_number

    override fun initView(view: View) {
        uiAuthNormal()
        // This label text is the prefix that onTextChanged puts in front of the digits, so it must
        // hold only the code.
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = resources.getText(R.string.txt_plus_62)
        requireView().findViewById<TextView>(R.id.tvCountryCode).isClickable = true
        requireView().findViewById<TextView>(R.id.tvCountryCode).setOnClickListener {
            requireView().findViewById<CountryCodePicker>(R.id.ccpAuth).launchCountrySelectionDialog()
        }

        requireView().findViewById<CountryCodePicker>(R.id.ccpAuth).setOnCountryChangeListener(this)
        requireView().findViewById<EditText>(R.id.etPhoneNumber).addTextChangedListener(this)
    }

    override fun onCountrySelected() {
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = requireView().findViewById<CountryCodePicker>(R.id.ccpAuth).selectedCountryCodeWithPlus
        // Reruns the text handler on the current input so the parameter picks up the new code; the
        // position arguments are ignored.
        onTextChanged(requireView().findViewById<EditText>(R.id.etPhoneNumber).text, 0, 0, 0)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Four or more characters count as valid, so "0812" passes and "081" does not; s is
        // asserted non-null and a null would throw.
        val isValid = s!!.toString().length >= 4
        // Drop the leading zero of a local number
        val newString = if (isValid
            && isNumberWithZeroFirst(s.toString())) {
            // The zero is dropped only from valid input that isNumberWithZeroFirst accepts:
            // "08123" becomes "8123", while "081" stays as typed.
            s.toString().substring(1)
        } else {
            s.toString()
        }

        requireView().findViewById<ImageView>(R.id.ivCancel).visibility = if (isValid) View.VISIBLE else View.GONE
        authUiListener.setAuthEnable(isValid)
        // The code label text and the digits are joined with no separator.
        authUiListener.setParam("${requireView().findViewById<TextView>(R.id.tvCountryCode).text}$newString")
    }

    override fun uiAuthProcessing() {
        // TYPE_NULL blocks typing while the request runs, and the empty click handler stops the
        // clear icon from wiping the field.
        requireView().findViewById<EditText>(R.id.etPhoneNumber).inputType = InputType.TYPE_NULL
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener { }
    }

    override fun uiAuthNormal() {
        // Runs on every return to the normal state, including the first call from initView.
        Tracker.track("input-phone-screen")
        requireView().findViewById<EditText>(R.id.etPhoneNumber).inputType = InputType.TYPE_CLASS_NUMBER
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener { resetForm() }
    }

    fun resetForm() {
        // Clearing the text fires onTextChanged, which hides the clear icon and disables auth.
        requireView().findViewById<EditText>(R.id.etPhoneNumber).setText(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is only assigned when the host is QismeAuthActivity.
        if (context is QismeAuthActivity)
            authUiListener = context
    }
}
