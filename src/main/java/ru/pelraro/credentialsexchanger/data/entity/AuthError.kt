package ru.pelraro.credentialsexchanger.data.entity

/**
 * Why a mail account bound to VK ID cannot be signed in without a password.
 */
enum class AuthError {
    NONE,
    BLOCKED,
    TWO_FA,
    UNKNOWN
}
