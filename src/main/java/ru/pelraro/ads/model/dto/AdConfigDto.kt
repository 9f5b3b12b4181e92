/*
 * Holds a parsed ad configuration: version, segment, settings, and the list of ad entries.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AdConfigDto(
    val version: String,
    val segment: String,
    val settings: ConfigSettingsDto,
    val ads: List<AdContentDto>
)
