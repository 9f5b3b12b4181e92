package ru.pelraro.credentialsexchanger.data.entity

/**
 * Where a VK ID sign-in was started: the login screens, or the automatic login offer.
 */
enum class VkIdAuthSource {
    Auth,
    AutoLogin
}
