/*
 * Fails the secure token access request with USER_DENIED, sent as JSON, when the user declines; it
 * pairs with the granted and unsupported handlers.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class SecureTokenAccessDeniedHandler(
    private val delegate: JsVkPayDelegate
) : () -> Unit {
    override fun invoke() {
        delegate.bridge.sendEventFailed(
            JsApiMethodType.SECURE_TOKEN_REQUEST_ACCESS,
            VkAppsErrors.Client.USER_DENIED.toJSON()
        )
    }
}
