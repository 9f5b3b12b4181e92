package com.vk.superapp.api.dto.auth

/**
 * The super-app token a service continues the sign-in with (empty: none was given).
 */
data class VkAuthGetContinuationForServiceResponse(
    val superappToken: String,
)
