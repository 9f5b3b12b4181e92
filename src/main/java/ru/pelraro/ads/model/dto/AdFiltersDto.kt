/*
 * Optional targeting filters for an ad; every field may be absent, and senderRegex reads from
 * sender_regex.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AdFiltersDto(
    val whitelist: List<String>?,
    val frequency: Int?,
    @Json(name = "sender_regex") val senderRegex: String?,
    val mailcategories: List<String>?
)
