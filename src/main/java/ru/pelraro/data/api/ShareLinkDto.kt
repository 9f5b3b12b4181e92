/*
 * Holds the share link string parsed from JSON by a Moshi-generated adapter.
 */
package ru.pelraro.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareLinkDto(
    val link: String
)
