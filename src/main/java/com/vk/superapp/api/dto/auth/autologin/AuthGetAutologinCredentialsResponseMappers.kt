/*
 * Converts the generated autologin credentials DTO into the domain model, keeping the autologin
 * delay and turning the token info, when present, into service credentials.
 */
package com.vk.superapp.api.dto.auth.autologin

import com.vk.api.generated.auth.dto.AuthGetAutologinCredentialsResponseDto
import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials

fun AuthGetAutologinCredentialsResponseDto.toDomainModel(): VkAuthAutologinCredentials {
    // A missing tokenInfo yields null credentials; a missing ttl or weight becomes zero.
    val credentials = tokenInfo?.let {
        VkAuthServiceCredentials(
            it.token,
            it.ttl?.toLong() ?: 0L,
            it.firstName,
            it.lastName,
            it.phone,
            it.photo50,
            it.photo100,
            it.photo200,
            null,
            it.weight ?: 0,
            it.userHash ?: "",
        )
    }

    return VkAuthAutologinCredentials(
        tokenInfo = credentials,
        autologinDelay = autologinDelay,
    )
}
