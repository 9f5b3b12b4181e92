/*
 * Holds the banners_ttl integer, a map from string keys to AdLocationDto, and an optional preload
 * string.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigSettingsDto(
    @Json(name = "banners_ttl")
    val bannersTtl: Int,
    val locations: Map<String, AdLocationDto>,
    val preload: String?
)
