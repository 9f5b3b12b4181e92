/*
 * One release entry: build number and timestamp are required, while actual may be absent.
 */
package ru.pelraro.releasefetcher

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleaseDto(
    @Json(name = "build_number") val buildNumber: Long,
    @Json(name = "release_date_timestamp") val date: Long,
    val actual:  Boolean?
)
