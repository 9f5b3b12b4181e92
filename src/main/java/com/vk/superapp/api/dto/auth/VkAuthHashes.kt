package com.vk.superapp.api.dto.auth

/**
 * The one-time nonce the OAuth host hands out (get_hashes) for the next sign-in call.
 */
data class VkAuthHashes(
    val nonce: String,
)
