/*
 * Holds one parallax image's URL and its size string, both optional.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParallaxImageDto(
    val url: String?,
    val size: String?
)
