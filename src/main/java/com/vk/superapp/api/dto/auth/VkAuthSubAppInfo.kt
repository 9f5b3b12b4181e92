package com.vk.superapp.api.dto.auth

/**
 * A sub-app the user signs in to: its id, name and icon, and the rights it asks for.
 */
data class VkAuthSubAppInfo(
    val appId: Int,
    val title: String,
    val iconUrl: String?,
    val scopes: List<VkAuthAppScope>,
)
