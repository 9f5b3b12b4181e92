package com.vk.superapp.browser.ui

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class RecommendAppErrorHandler(
    private val browserView: VkBrowserView
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Only an API execution error with code -1 maps to CONNECTION_LOST; any other failure is
        // sent as an unknown error.
        if (throwable is VKApiExecutionException && throwable.code == -1) {
            browserView.browser.sendEventFailed(JsApiMethodType.RECOMMEND_APP, VkAppsErrors.Client.CONNECTION_LOST)
        } else {
            browserView.browser.sendEventFailed(JsApiMethodType.RECOMMEND_APP, VkAppsErrors.Client.UNKNOWN_ERROR)
        }
    }
}
