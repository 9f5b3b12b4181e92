package com.vk.superapp.multiaccount.api

/**
 * Why an account's session can no longer be used.
 */
enum class SessionUnavailableType {
    /** The token was revoked or expired. */
    TOKEN_INVALID,

    /** The account was banned or deleted. */
    USER_DEACTIVATED,

    /** The user signed out of it elsewhere. */
    LOGGED_OUT,
}
