package com.peldavik.qisme.auth.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peldavik.qisme.auth.ui.auth.QismeAuthUiInterface

/**
 * An input form of the sign-in screen. It reports its input to the host through the listener,
 * reached both as the property authUiListener and through getAuthUiListener/setAuthUiListener.
 */
abstract class BaseAuthFragment : Fragment() {
    private var listener: QismeAuthUiInterface? = null

    var authUiListener: QismeAuthUiInterface
        @JvmName("authUiListener") get() = listener!!
        @JvmName("authUiListener") set(value) {
            listener = value
        }

    fun getAuthUiListener(): QismeAuthUiInterface = listener!!

    fun setAuthUiListener(listener: QismeAuthUiInterface) {
        this.listener = listener
    }

    /** The layout of the form. */
    abstract fun setView(): Int

    abstract fun initView(view: View)

    /** Locks the input while a request runs. */
    abstract fun uiAuthProcessing()

    /** Unlocks the input. */
    abstract fun uiAuthNormal()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }
}
