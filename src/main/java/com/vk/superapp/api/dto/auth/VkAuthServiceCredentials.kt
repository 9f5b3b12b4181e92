package com.vk.superapp.api.dto.auth

/**
 * A silent token the server gives a trusted service app for one of the user's accounts, with the
 * account's name, phone and photos to show before signing in with it. [ttl] is the token's life
 * in seconds, [weight] orders several accounts, [userHash] identifies the account.
 */
data class VkAuthServiceCredentials(
    val token: String,
    val ttl: Long,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val photo50: String?,
    val photo100: String?,
    val photo200: String?,
    val serviceInfo: String?,
    val weight: Int,
    val userHash: String,
)
