package com.vk.auth.main

/** Which flow produced a silent token or a sign-in; sent with the token exchange and stats. */
enum class SilentAuthSource {
    INTERNAL,
    FAST_LOGIN,
    SILENT_LOGIN,
    BY_LOGIN,
    BY_PHONE,
    BY_EMAIL,
    BY_OAUTH,
    BY_PASSKEY,
    BY_ECOSYSTEM_PUSH,
    ADDITIONAL_OAUTH,
    AUTOLOGIN,
    REGISTRATION,
    ADDITIONAL_REGISTRATION,
    BUTTON
}
