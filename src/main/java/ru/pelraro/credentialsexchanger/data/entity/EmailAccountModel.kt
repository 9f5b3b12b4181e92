package ru.pelraro.credentialsexchanger.data.entity

/**
 * Sign-in data of one email bound to VK ID.
 */
data class EmailAccountModel(
    val email: String,
    val userId: Long,
    val accessToken: String,
    val isBlocked: Boolean,
)
