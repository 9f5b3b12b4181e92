/*
 * Holds a scheme with required segment, version, ttl and preload values, plus three optional
 * fields that may be null.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AdOmicronSchemeDto(
    val segment: String,
    val version: String,
    val ttl: Int,
    val preload: Boolean,
    val useHandleData: Boolean?,
    val parallax: OmicronParallaxDto?,
    val banners: OmicronBannersDto?,
)
