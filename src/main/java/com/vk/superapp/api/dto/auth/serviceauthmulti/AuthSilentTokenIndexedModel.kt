/*
 * Successful token for one indexed entry, wrapped with its index.
 */
package com.vk.superapp.api.dto.auth.serviceauthmulti

data class AuthSilentTokenIndexedModel(
    val index: Int,
    val token: AuthSilentTokenModel
)
