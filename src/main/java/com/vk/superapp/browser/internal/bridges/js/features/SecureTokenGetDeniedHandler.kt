/*
 * Fails the secure token get request with USER_DENIED as JSON, the refusal branch beside the
 * success handler that reads the stored token.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class SecureTokenGetDeniedHandler(
    private val delegate: JsVkPayDelegate
) : () -> Unit {
    override fun invoke() {
        delegate.bridge.sendEventFailed(
            JsApiMethodType.SECURE_TOKEN_GET,
            VkAppsErrors.Client.USER_DENIED.toJSON()
        )
    }
}
