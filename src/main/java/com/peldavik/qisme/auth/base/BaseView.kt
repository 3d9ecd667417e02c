/*
 * The calls a presenter makes on its screen to show waiting and errors.
 */
package com.peldavik.qisme.auth.base

interface BaseView {
    fun showProgress()

    fun dismissProgress()

    fun showError(message: String)
}
