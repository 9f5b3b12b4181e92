package com.vk.auth.loginconfirmation

/** The full-screen outcomes of the confirmation of a sign-in made on another device. */
enum class VkLoginConfirmationStatusType {
    ALREADY_ALLOWED,
    ALREADY_DENIED,
    ALREADY_CONFIRMED,
    UNKNOWN_CONFIRMATION,
    SUCCESS_ALLOW,
    SUCCESS_DENY,
    ERROR_ALLOW,
    ERROR_DENY
}
