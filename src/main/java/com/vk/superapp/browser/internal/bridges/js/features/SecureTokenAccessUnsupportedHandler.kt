/*
 * Fails the secure token access request with UNSUPPORTED_PLATFORM, sent as JSON, for the case the
 * caller treats as unsupported.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class SecureTokenAccessUnsupportedHandler(
    private val delegate: JsVkPayDelegate
) : () -> Unit {
    override fun invoke() {
        delegate.bridge.sendEventFailed(
            JsApiMethodType.SECURE_TOKEN_REQUEST_ACCESS,
            VkAppsErrors.Client.UNSUPPORTED_PLATFORM.toJSON()
        )
    }
}
