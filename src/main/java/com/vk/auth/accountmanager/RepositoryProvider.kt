/*
 * Supplies a possibly null AccountManagerRepository, built by a new factory from the authenticator
 * service's context on each call.
 */
package com.vk.auth.accountmanager

import android.content.Context

internal class RepositoryProvider(service: VkAccountAuthenticatorService): () ->AccountManagerRepository? {
    /**
     * The service is itself a Context, so it is stored directly.
     */
    private val context: Context = service

    override fun invoke(): AccountManagerRepository? {
        return AccountManagerFactory().repository(ContextProvider(context))
    }
}
