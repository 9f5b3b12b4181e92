package com.vk.superapp.core.api.models

/**
 * Rules the sign-up screens follow (the server's "signup_params"): the least password length.
 */
data class SignUpParams(
    val passwordMinLength: Int,
)
