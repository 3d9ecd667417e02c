/*
 * Gives each presenter lazily built repositories, so QAuth.init must have run before first use, or
 * reading QAuth.instance throws.
 */
package com.peldavik.qisme.auth.base

import com.peldavik.qisme.auth.QAuth
import com.peldavik.qisme.auth.data.network.AuthClient
import com.peldavik.qisme.auth.data.repository.AuthRepository
import com.peldavik.qisme.auth.data.repository.PeldavikRepository

/**
 * Both repositories talk to the configured base URL through one AuthService.
 */
abstract class BasePresenter<V : BaseView> {
    private val service by lazy { AuthClient.create(QAuth.instance.config.baseUrl) }

    protected val authRepository by lazy { AuthRepository(service) }

    protected val peldavikRepository by lazy { PeldavikRepository(service, QAuth.instance.config.appId) }

    /**
     * attach and detach bracket the view's lifetime; this base holds no view reference itself.
     */
    abstract fun attach(view: V)

    abstract fun detach()
}
