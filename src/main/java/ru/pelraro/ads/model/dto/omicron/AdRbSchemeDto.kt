package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

/**
 * Every field is optional, and banners declares no element type.
 */
@JsonClass(generateAdapter = true)
data class AdRbSchemeDto(
    val parallax: ParallaxRbDto?,
    val banners: List<*>?,
    val statistics: StatRbDto?,
)
