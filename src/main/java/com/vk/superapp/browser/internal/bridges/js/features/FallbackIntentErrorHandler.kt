/*
 * On any error, logs it and then starts the given intent, so the fallback screen still opens.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.content.Intent

import com.vk.superapp.core.utils.WebLogger

internal class FallbackIntentErrorHandler(
    private val context: Context,
    private val intent: Intent
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        WebLogger.e(error)
        context.startActivity(intent)
    }
}
