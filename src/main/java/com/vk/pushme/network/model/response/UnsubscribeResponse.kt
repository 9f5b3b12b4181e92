/*
 * Deserializes an unsubscribe reply body whose required error object carries a numeric code and a
 * message.
 */
package com.vk.pushme.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class UnsubscribeResponse(
    @SerialName("error")
    val error: Error,
) {
    @Serializable
    class Error(
        @SerialName("code")
        val code: Int,
        @SerialName("message")
        val message: String
    )
}
