package com.peldavik.qisme.auth.data.repository

import com.peldavik.qisme.auth.data.network.AuthService
import io.reactivex.Observable

/**
 * The nonce of the chat server, which the engine binds into the identity token it returns on
 * verification. Answer of POST /api/v2/auth/nonce: {"results": {"nonce": "<string>"}}.
 */
class PeldavikRepository(private val service: AuthService, private val appId: String) {

    fun getNonce(): Observable<String> =
        service.getNonce(appId).map { it.getAsJsonObject("results").get("nonce").asString }
}
