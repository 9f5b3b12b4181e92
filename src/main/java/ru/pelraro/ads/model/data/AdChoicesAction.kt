/*
 * Holds one ad-choices menu entry, read from and written to JSON by Moshi.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdChoicesAction(
    val name: String,
    val clickLink: String?,
    val url: String?,
    val shouldCloseAd: Boolean,
)
