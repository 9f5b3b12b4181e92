/*
 * Turns the library's current access token into a one-element credentials list, copying token,
 * secret, lifetime, creation time and user id.
 */
package com.vk.auth.main

import com.vk.api.sdk.VKApiCredentials
import com.vk.dto.common.id.UserId

private object ApiCredentialsProvider : () -> List<VKApiCredentials> {

    override fun invoke(): List<VKApiCredentials> {
        val accessToken = VkClientAuthLib.accessToken
        return if (accessToken == null) {
            // With no token the list still holds one entry: an empty token, no secret, zero
            // lifetime and creation time, and the default user id.
            listOf(VKApiCredentials("", null, 0, 0, UserId.DEFAULT))
        } else {
            listOf(
                VKApiCredentials(
                    accessToken.accessToken,
                    accessToken.secret,
                    accessToken.expiresInSec,
                    accessToken.createdMs,
                    accessToken.userId
                )
            )
        }
    }

}
