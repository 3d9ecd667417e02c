package com.peldavik.qisme.auth.ui.auth

/**
 * What an input fragment tells its host: whether the input is valid, and the input itself.
 */
interface QismeAuthUiInterface {
    fun setAuthEnable(setEnable: Boolean)

    fun setParam(param: String?)
}
