/*
 * Error for one indexed entry; the description may be absent.
 */
package com.vk.superapp.api.dto.auth.serviceauthmulti

data class AuthSilentTokenIndexedErrorModel(
    val index: Int,
    val description: String? = null
)
