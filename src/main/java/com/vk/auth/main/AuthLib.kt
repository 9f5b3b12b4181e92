package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The callbacks of the sign-in flows and the configuration of the running flow (its data
 * holder, router and sign-up strategy), which the hosting activity sets when it starts.
 */
object AuthLib {

    private val callbacks = CopyOnWriteArrayList<AuthCallback>()

    /** Set by the activity that hosts a sign-in run; reading it before throws. */
    lateinit var authConfig: AuthConfig

    val signUpDataHolder: SignUpDataHolder get() = authConfig.dataHolder

    val signUpRouter: SignUpRouter get() = authConfig.router

    val signUpStrategy: SignUpStrategy get() = authConfig.signUpStrategy

    fun addAuthCallback(callback: AuthCallback): Boolean = callbacks.addIfAbsent(callback)

    fun removeAuthCallback(callback: AuthCallback): Boolean = callbacks.remove(callback)

    fun forEachCallback(action: (AuthCallback) -> Unit) {
        callbacks.forEach(action)
    }

    fun onAuth(authResult: AuthResult) = forEachCallback { it.onAuth(authResult) }

}
