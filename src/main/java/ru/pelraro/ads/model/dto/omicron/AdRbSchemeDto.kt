package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

/**
 * Every field is optional.
 */
@JsonClass(generateAdapter = true)
data class AdRbSchemeDto(
    val parallax: ParallaxRbDto?,
    val banners: List<BannersRbDto>?,
    val statistics: StatRbDto?,
)
