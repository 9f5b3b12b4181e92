/*
 * Domain result of autologin: optional service credentials plus the delay value.
 */
package com.vk.superapp.api.dto.auth.autologin

import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials

data class VkAuthAutologinCredentials(
    val tokenInfo: VkAuthServiceCredentials?,
    val autologinDelay: Long,
)
