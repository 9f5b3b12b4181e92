/*
 * Domain result pairing indexed successful tokens with indexed per-entry errors.
 */
package com.vk.superapp.api.dto.auth.serviceauthmulti

data class AuthGetCredentialsForServiceMultiResponseModel(
    val success: List<AuthSilentTokenIndexedModel>,
    val errors: List<AuthSilentTokenIndexedErrorModel>
)
