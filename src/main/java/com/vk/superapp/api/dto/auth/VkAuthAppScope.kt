package com.vk.superapp.api.dto.auth

/**
 * An access right an app may ask for, with the text the consent screen shows for it.
 */
data class VkAuthAppScope(
    val name: String,
    val title: String,
    val description: String?,
)
