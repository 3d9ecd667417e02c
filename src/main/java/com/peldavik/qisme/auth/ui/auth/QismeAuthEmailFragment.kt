/*
 * Collects an email address, optionally as a local part plus a domain picked from a spinner, and
 * reports each change to the hosting activity. Every keystroke or domain choice runs validParam,
 * which toggles the activity's login button and pushes the combined address as the parameter. The
 * activity calls uiAuthProcessing and uiAuthNormal to lock and unlock the input around a request.
 */
package com.peldavik.qisme.auth.ui.auth

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner

import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.R
import com.peldavik.qisme.auth.base.BaseAuthFragment
import com.peldavik.qisme.auth.util.isValidEmail

/**
 * fragment of Email Login Option
 * */
class QismeAuthEmailFragment : BaseAuthFragment(), TextWatcher, AdapterView.OnItemSelectedListener {

    private var listOfItems = arrayOf<String>()

    override fun setView(): Int = R.layout.fragment_qisme_auth_email

    /**
     * Only a QismeAuthActivity host is registered as the listener; validParam relies on it being
     * set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is QismeAuthActivity) {
            setAuthUiListener(context)
        }
    }

    override fun initView(view: View) {
        uiAuthNormal()
        setEmailDomainSpinner()
        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(this)
    }

    private fun setEmailDomainSpinner() {
        // When the configured string array is empty, the spinner keeps its layout visibility and
        // selectedEmailDomain stays unset, so the whole typed text is validated.
        val itemsEmailDomainSpinner = requireActivity().resources.getStringArray(QAuth.instance.config.customEmailSpinner)
        if (itemsEmailDomainSpinner.isNotEmpty()) {
            requireView().findViewById<Spinner>(R.id.spEmailDomain).visibility = View.VISIBLE
            requireView().findViewById<Spinner>(R.id.spEmailDomain).onItemSelectedListener = this
            val adapter =
                ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, itemsEmailDomainSpinner)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.spEmailDomain).adapter = adapter
        }
    }

    var selectedEmailDomain = ""
    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("not implemented")
    }

    /**
     * Re-validates the current text with the new domain, so switching domains can enable or
     * disable the button without typing.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectedEmailDomain = requireView().findViewById<Spinner>(R.id.spEmailDomain).getItemAtPosition(position).toString()
        validParam(requireView().findViewById<EditText>(R.id.etEmail).text.toString())
    }

    /**
     * Clearing the text fires onTextChanged, which re-validates the empty input and updates the
     * button.
     */
    private fun resetForm() {
        requireView().findViewById<EditText>(R.id.etEmail).setText(null)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        validParam(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {

    }

    fun validParam(input: String) {
        val isValid = isValidEmail(input + selectedEmailDomain)
        requireView().findViewById<ImageView>(R.id.ivCancel).visibility = if (isValid) { View.VISIBLE } else { View.GONE }
        getAuthUiListener().setAuthEnable(isValid)
        getAuthUiListener().setParam(input + selectedEmailDomain)

    }

    override fun uiAuthProcessing() {
        // TYPE_NULL keeps the keyboard from editing the field while a request runs, and the cancel
        // icon's listener becomes a no-op so the input cannot be cleared.
        requireView().findViewById<EditText>(R.id.etEmail).inputType = InputType.TYPE_NULL
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener {  }
    }

    override fun uiAuthNormal() {
        // With no domain selected the field asks for a full email address; once a domain is chosen
        // the user types only the part before it, so plain text input is used.
        if (selectedEmailDomain.isEmpty())
            requireView().findViewById<EditText>(R.id.etEmail).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        else
            requireView().findViewById<EditText>(R.id.etEmail).inputType = InputType.TYPE_CLASS_TEXT

        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            resetForm()
        }
    }
}
