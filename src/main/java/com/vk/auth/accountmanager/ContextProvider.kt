/*
 * Wraps one Android Context as a no-argument function that returns that same context on each call.
 */
package com.vk.auth.accountmanager

import android.content.Context

/**
 * Поставщик контекста для [AccountManagerFactory].
 */
internal class ContextProvider(private val context: Context): () -> Context {
    override operator fun invoke(): Context {
        return context
    }
}
