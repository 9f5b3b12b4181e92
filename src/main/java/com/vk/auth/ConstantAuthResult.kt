/*
 * Ignores the exchange login data it receives and returns the auth result it was built with.
 */
package com.vk.auth

import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData

internal class ConstantAuthResult(private val result: AuthResult) : (VkAuthExchangeLoginData) -> AuthResult {
    override fun invoke(it: VkAuthExchangeLoginData): AuthResult {
        return result
    }
}
