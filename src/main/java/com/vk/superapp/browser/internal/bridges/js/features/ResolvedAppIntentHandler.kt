/*
 * Opens the resolved app in the browser activity at its embedded URL.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.content.Intent

import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.browser.ui.VkBrowserActivity

internal class ResolvedAppIntentHandler(
    private val context: Context,
    private val intent: Intent
) : ((ResolvingResult) -> Unit) {
    override fun invoke(result: ResolvingResult) {
        val appIntent = VkBrowserActivity.getIntentWithApp(
            context,
            result.app,
            result.embeddedUrl.originalUrl
        )
        // The given intent sits under the app intent in the back stack, so leaving the app returns
        // to it.
        context.startActivities(arrayOf(intent, appIntent))
    }
}
