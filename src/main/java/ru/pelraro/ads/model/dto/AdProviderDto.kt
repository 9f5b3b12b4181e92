/*
 * Holds one ad provider entry read by Moshi. timeout arrives as a string, and the JSON keys fb_bid
 * and prebid_id map onto fbBid and prebid.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdProviderDto(
    val timeout: String,
    val name: String,
    val placementId: String,
    val extras: ExtrasDto?,
    val data: String?,
    val payload: String?,
    @Json(name = "fb_bid")
    val fbBid: String?,
    @Json(name = "prebid_id")
    val prebid: String?
)
