/*
 * Holds three optional strings under the JSON names inject_fail, request_timeout_fail and
 * external_provider_error, any of which may be null.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorStatDto(
    @Json(name = "inject_fail")
    val injectFail: String?,

    @Json(name = "request_timeout_fail")
    val requestTimeoutFail: String?,

    @Json(name = "external_provider_error")
    val externalProviderError: String?
)
