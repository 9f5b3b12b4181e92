/*
 * Groups ad entry variants; the banner variant pairs a location and optional filters with banner
 * content.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

internal sealed interface AdContentDto {

    @JsonClass(generateAdapter = true)
    class AdContentBanner(
        val location: String,
        val filters: AdFiltersDto?,
        val content: BannerContentDto,
    ) : AdContentDto
}
