package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * How mini apps may show ads (apps.getAdvertisementConfig): the ad formats turned on and the
 * least time between two ads, in seconds.
 */
data class AdvertisementConfig(
    val isInterstitialEnabled: Boolean,
    val isRewardedEnabled: Boolean,
    val interstitialInterval: Int,
) {
    companion object {
        fun parse(json: JSONObject): AdvertisementConfig = AdvertisementConfig(
            isInterstitialEnabled = json.optInt("interstitial_enabled", json.optInt("is_interstitial_enabled")) == 1,
            isRewardedEnabled = json.optInt("rewarded_enabled", json.optInt("is_rewarded_enabled")) == 1,
            interstitialInterval = json.optInt("interstitial_interval"),
        )
    }
}
