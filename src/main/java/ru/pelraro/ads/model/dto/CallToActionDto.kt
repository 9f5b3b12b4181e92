/*
 * Holds the optional title of a call to action.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallToActionDto(
    val title: String?
)
