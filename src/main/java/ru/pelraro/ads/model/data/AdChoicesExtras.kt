/*
 * Holds the ad-choices icon, its click link and the menu actions, for JSON.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdChoicesExtras(
    val iconLink: String?,
    val clickLink: String,
    val options: List<AdChoicesAction>,
)
