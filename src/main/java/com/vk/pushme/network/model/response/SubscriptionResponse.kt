/*
 * Models a subscription reply decoded with kotlinx.serialization, holding optional per-account
 * validity results and an error object.
 */
package com.vk.pushme.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * error has no default, so decoding fails when that key is missing, while absent validate_result
 * becomes null.
 */
@Serializable
class SubscriptionResponse(
    @SerialName("validate_result") val validateResult: List<AccountResult>? = null,
    val error: Error
) {
    @Serializable
    data class AccountResult(
        val account: String,
        @SerialName("is_valid") val isValid: Boolean
    )

    @Serializable
    data class Error(
        val code: Int,
        val message: String
    )
}
