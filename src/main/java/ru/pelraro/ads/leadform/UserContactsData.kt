/*
 * Wraps the contacts in a response with an optional request_id.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserContactsData(
    val response: UserContacts,
    @Json(name = "request_id") val requestId: String? = null
)
