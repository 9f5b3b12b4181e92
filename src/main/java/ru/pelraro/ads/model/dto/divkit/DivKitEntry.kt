/*
 * Pairs a type string with an extras string, each under its same-named JSON key.
 */
package ru.pelraro.ads.model.dto.divkit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DivKitEntry(
    @Json(name = "type") val type: String,
    @Json(name = "extras") val extras: String,
)
