/*
 * Answers a granted biometric prompt for secure token access with the bridge's standard success
 * data. The authentication result is never read, so any successful authentication counts the same.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import androidx.biometric.BiometricPrompt

import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType

internal class SecureTokenAccessGrantedHandler(
    private val delegate: JsVkPayDelegate
) : (BiometricPrompt.AuthenticationResult) -> Unit {
    override fun invoke(result: BiometricPrompt.AuthenticationResult) {
        delegate.bridge.sendEventSuccess(
            JsApiMethodType.SECURE_TOKEN_REQUEST_ACCESS,
            BaseWebBridge.createSuccessData()
        )
    }
}
