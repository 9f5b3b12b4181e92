/*
 * Holds the list of releases parsed from the release info JSON.
 */
package ru.pelraro.releasefetcher

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleaseInfoDto(
    val releases: List<ReleaseDto>
)
