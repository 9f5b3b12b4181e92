package ru.pelraro.credentialsexchanger.data.entity

/**
 * A social account bound to an email; accountId ends with the service suffix ("@vk", "@esia").
 */
data class SocialAccount(
    val accountId: String,
)
