package com.vk.auth.main

/** What a finished sign-up entered: the phone and the sign-up session it ran in. */
data class SignUpData(
    val phone: String?,
    val sid: String?,
    val fullName: String? = null,
)
