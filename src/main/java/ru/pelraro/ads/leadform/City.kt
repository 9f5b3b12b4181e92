/*
 * Holds a city's title for the JSON form of user info.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class City(
    val title: String
)
