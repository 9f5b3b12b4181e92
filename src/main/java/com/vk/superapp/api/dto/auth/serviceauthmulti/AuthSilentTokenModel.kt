package com.vk.superapp.api.dto.auth.serviceauthmulti

/**
 * A silent token for one account with the profile data to show for it; the parameter order is the
 * one the DTO mapper passes positionally.
 */
data class AuthSilentTokenModel(
    val token: String,
    val firstName: String,
    val lastName: String,
    val uuid: String,
    val ttl: Int,
    val expires: Int?,
    val photo50: String?,
    val photo100: String?,
    val photo200: String?,
    val photoBase: String?,
    val phone: String?,
    val email: String?,
    val userHash: String?,
    val appServiceId: Int?,
    val weight: Int?
)
