/*
 * Holds an access token and optional request id, named access_token and request_id in JSON.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Token(
    @Json(name = "access_token") val token: String,
    @Json(name = "request_id") val requestId: String? = null
) {
    /**
     * The token is shown as *** in the string form.
     */
    override fun toString(): String = "Token(requestId=$requestId, token=***)"
}
