package com.vk.superapp.navigation

import com.vk.superapp.api.dto.personal.BannerType
import com.vk.superapp.bridges.advertisement.AdvertisementAnalyticsSnapshot
import com.vk.superapp.bridges.advertisement.BannerAdvertisementAnalyticsSnapshot

/**
 * Statistics of what a mini app does through the bridge: its calls, its ads and the personal
 * discount promo. The presenter of a mini app holds one (bridgeAnalytics) while it is open.
 */
interface VkBridgeAnalytics {

    /** A bridge method [method] (its full name) was called with [params] (the raw args, may be null). */
    fun trackBridgeEvent(method: String, params: String?)

    /**
     * The outcome of a native ad shown for [method]: [result] tells whether it worked, [snapshot]
     * which slots were tried; [eventType] is set for a click, null for the show itself.
     */
    fun trackAd(
        method: String,
        result: Boolean,
        snapshot: AdvertisementAnalyticsSnapshot,
        eventType: NativeAdEventType?
    )

    /** A banner ad [event] with its [result] and the banner slots tried ([snapshot]). */
    fun trackBannerAd(event: BannerAdEvent, result: Boolean, snapshot: BannerAdvertisementAnalyticsSnapshot)

    /** A step of the personal discount promo; [bannerType] is the banner it was shown for, if known. */
    fun trackPersonalDiscountEvent(event: PersonalDiscountEvent, bannerType: BannerType?)

    enum class NativeAdEventType {
        CLICK_AD
    }

    enum class BannerAdEvent {
        SHOW_BY_BRIDGE,
        SHOW_AUTO_UPDATE,
        HIDE_BY_USER,
        HIDE_BY_BRIDGE,
        TAPPED_BY_USER
    }

    enum class PersonalDiscountEvent {
        OPEN_SNACK_BAR_PROMO,
        VIEW_PROMO_MODAL,
        HIDE_PROMO_MODAL,
        OPEN_TAB_MODAL_PURCHASE
    }
}
