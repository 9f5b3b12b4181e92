package com.vk.superapp.api.dto.ad

import org.json.JSONObject

/**
 * How a mini app asks for its banner ad (VKWebAppShowBannerAd params): whether it resizes the
 * page or lies over it, at which edge, and whether the user may close it.
 */
data class BannerAdUiData(
    val layoutType: LayoutType,
    val bannerLocation: BannerLocation,
    val canClose: Boolean
) {

    enum class LayoutType(val value: String) {
        RESIZE("resize"),
        OVERLAY("overlay");

        companion object {
            fun from(value: String?): LayoutType? = values().firstOrNull { it.value == value }
        }
    }

    enum class BannerLocation(val value: String) {
        TOP("top"),
        BOTTOM("bottom");

        companion object {
            fun from(value: String?): BannerLocation? = values().firstOrNull { it.value == value }
        }
    }

    companion object {
        /** Used when the mini app sends no params. */
        val DEFAULT_VALUE = BannerAdUiData(LayoutType.RESIZE, BannerLocation.BOTTOM, canClose = false)

        /** A missing or unknown value takes the one of [DEFAULT_VALUE]. */
        fun parse(json: JSONObject): BannerAdUiData = BannerAdUiData(
            layoutType = LayoutType.from(json.optString("layout_type")) ?: DEFAULT_VALUE.layoutType,
            bannerLocation = BannerLocation.from(json.optString("banner_location"))
                ?: DEFAULT_VALUE.bannerLocation,
            canClose = json.optBoolean("can_close", DEFAULT_VALUE.canClose)
        )
    }
}
