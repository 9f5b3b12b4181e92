/*
 * Turns any in-app purchase failure into an INVALID_PARAMS error for the web page; the throwable
 * is neither logged nor forwarded.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class InAppPurchaseErrorHandler(
    private val delegate: JsClientDelegate
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        delegate.bridge.sendEventFailed(JsApiMethodType.IN_APP_PURCHASE, VkAppsErrors.Client.INVALID_PARAMS)
    }
}
