/*
 * Holds interstitial ad settings mapped from snake_case JSON keys: a sign with its timestamp, a
 * site id, a list of slot ids and a timeout in milliseconds, all declared non-null without
 * defaults.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsAdsSlotsMobwebInterstitialSettingsDto(
    @SerializedName("sign")
    val sign: String,
    @SerializedName("sign_timestamp")
    val signTimestamp: Int,
    @SerializedName("site_id")
    val siteId: Int,
    @SerializedName("slot_ids")
    val slotIds: List<Int>,
    @SerializedName("timeout_ms")
    val timeoutMs: Int,
) : Parcelable
