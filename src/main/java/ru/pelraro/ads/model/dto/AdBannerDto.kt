/*
 * Declares the banner record, reading its provider list from the JSON key adSource and its
 * statistics as an optional list.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AdBannerDto(
    @Json(name = "adSource") val providers: List<AdProviderDto>,
    val statistics: List<AdStatisticDto>?,
)
