package com.vk.superapp.api.dto.auth

/**
 * An app that may hand over a signed-in account silently: its package, certificate hash and app id.
 */
data class VkAuthSilentAuthProvider(
    val appId: Int,
    val packageName: String,
    val digestHash: String,
)
