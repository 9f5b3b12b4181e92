/*
 * Holds an ad location: a required type string, plus optional lists of long ids to exclude and to
 * filter by.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(
generateAdapter = true
)
data class AdLocationDto(
    val type: String,
    val exclude: List<Long>?,
    val filter: List<Long>?
)
