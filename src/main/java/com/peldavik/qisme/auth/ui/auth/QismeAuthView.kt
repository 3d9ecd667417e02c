package com.peldavik.qisme.auth.ui.auth

import com.peldavik.qisme.auth.base.BaseView

interface QismeAuthView : BaseView {
    fun showVerification()

    /** The phone number or email the code is sent to. */
    fun getParam(): String
}
