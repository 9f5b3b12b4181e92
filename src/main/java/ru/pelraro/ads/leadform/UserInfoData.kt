/*
 * Moshi-mapped user profile whose JSON keys use snake_case; every property is nullable, and
 * request_id falls back to null when absent.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoData(
    @Json(name = "first_name")
    val firstName: String?,
    @Json(name = "last_name")
    val lastName: String?,
    val bdate: String?,
    val city: City?,
    @Json(name = "request_id")
    val requestId: String? = null
)
