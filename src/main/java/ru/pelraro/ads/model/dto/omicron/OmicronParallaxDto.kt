/*
 * Holds one parallax placement: a required position plus four settings whose defaults (10, 7200,
 * 5, 2) apply when their JSON keys are absent.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OmicronParallaxDto(
    val position: Int,
    @Json(name = "min_letter_to_inject")
    val minLettersForInjection: Int = 10,
    @Json(name = "close_duration")
    val closeDuration: Long = 7200L,
    @Json(name = "prefetch_before")
    val prefetchBefore: Int = 5,
    @Json(name = "places")
    val places: Int = 2,
)
