package com.vk.superapp.api.dto.auth

/**
 * Whether the sign-up shows the password screen after a confirmed code.
 */
enum class PasswordScreen {
    SHOW,
    SKIP,
    HIDE,
}
