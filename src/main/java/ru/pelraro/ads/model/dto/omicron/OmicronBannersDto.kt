/*
 * Holds the banner list plus three numeric settings, whose JSON key names are remapped by @Json
 * and which have defaults.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class OmicronBannersDto(
    @Json(name = "min_letter_to_inject") val minLettersForInjection: Int = 1,
    @Json(name = "close_duration") val closeDuration: Long = EXPIRATION_TIME,
    @Json(name = "prefetch_before") val prefetchBefore: Int = 5,
    val list: List<OmicronBannerDto>
) {
    private companion object {
        /**
         * Equals 7200 and is the default for closeDuration.
         */
        const val EXPIRATION_TIME: Long = 2 * 60 * 60
    }
}
