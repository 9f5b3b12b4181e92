package com.vk.superapp.bridges

import com.vk.superapp.api.dto.ad.AdSlotSkipInfo
import com.vk.superapp.api.dto.app.WebAdConfig

/** The ad slots (the waterfall) the host serves mini apps' ads from; [NoAds] until the host sets one. */
var superappAdBridge: SuperappAdBridge = SuperappAdBridge.NoAds

/**
 * The host's ad slots: which slots a mini app's ads may come from, the banner limits, and the slots
 * skipped while looking for an ad.
 */
interface SuperappAdBridge {

    val waterfall: Waterfall

    interface Waterfall {
        val bannerAd: BannerAd

        /** The slots skipped since the last call, by slot id; the record is emptied. */
        fun getAndClearSessionSkippedSlots(): Map<Int, AdSlotSkipInfo>?

        /** Forgets the slots chosen for the current mini app. */
        fun clearAppSlots()
    }

    interface BannerAd {
        /** When a banner was last shown for the app [appId] (ms; 0: never). */
        fun getBannerAdLastShowTime(appId: Long?): Long

        /** The banner slot settings of the app's [adConfig]; null: the app has no banner slot. */
        fun getBannerAdConfig(adConfig: WebAdConfig?): BannerAdConfig?

        fun getBannerAdSlotIds(adConfig: WebAdConfig?): List<Int>
    }

    /** [limitMs]: the least time between two banners of an app (0: no limit). */
    data class BannerAdConfig(val limitMs: Int)

    /** No ad service: no slots, so no ad is ever shown. */
    object NoAds : SuperappAdBridge, Waterfall, BannerAd {
        override val waterfall: Waterfall get() = this
        override val bannerAd: BannerAd get() = this
        override fun getAndClearSessionSkippedSlots(): Map<Int, AdSlotSkipInfo>? = null
        override fun clearAppSlots() = Unit
        override fun getBannerAdLastShowTime(appId: Long?): Long = 0L
        override fun getBannerAdConfig(adConfig: WebAdConfig?): BannerAdConfig? = null
        override fun getBannerAdSlotIds(adConfig: WebAdConfig?): List<Int> = emptyList()
    }
}
