/*
 * Builds a new AnonymousTokenProvider for the held context on every call, each paired with a fresh
 * AnonymousTokenSigningProvider instance.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.api.external.anonymous.AnonymousTokenProvider
import com.vk.signtoken.client.AnonymousTokenSigningProvider

private class AnonymousTokenFactory(private val context: Context) : () -> AnonymousTokenProvider {

    override fun invoke(): AnonymousTokenProvider = AnonymousTokenProvider(context, AnonymousTokenSigningProvider())

}
