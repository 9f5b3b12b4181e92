/*
 * After biometric authentication succeeds, sends the stored auth token to the page in an object of
 * the form {"token": value}.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import androidx.biometric.BiometricPrompt

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.vkpay.VkPayTokenStorage

import org.json.JSONObject

internal class SecureTokenSuccessHandler(
    private val delegate: JsVkPayDelegate
) : (BiometricPrompt.AuthenticationResult) -> Unit {
    override fun invoke(result: BiometricPrompt.AuthenticationResult) {
        val data = JSONObject()
        // A missing token is sent as JSON null, so the key is always present.
        data.put("token", VkPayTokenStorage.getAuthToken() ?: JSONObject.NULL)
        delegate.bridge.sendEventSuccess(JsApiMethodType.SECURE_TOKEN_GET, data)
    }
}
