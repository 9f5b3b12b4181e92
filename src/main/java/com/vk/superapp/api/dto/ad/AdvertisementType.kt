package com.vk.superapp.api.dto.ad

/** Ad formats a mini app can ask for, as the page names them in "ad_format". */
enum class AdvertisementType(val value: String) {
    INTERSTITIAL("interstitial"),
    REWARD("reward");

    companion object {
        /** Throws IllegalArgumentException for an unknown format. */
        fun parse(value: String): AdvertisementType =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown ad format: $value")
    }
}
