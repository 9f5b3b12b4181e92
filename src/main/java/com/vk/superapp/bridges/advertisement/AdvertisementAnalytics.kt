/*
 * Records what was asked for and what was served while an ad loads, and copies that into fixed
 * snapshots for later click reporting. Callers set the live properties and add skipped banner
 * slots; createSnapshotForAdClick or createSnapshotForBannerAd then copies the current view into
 * AdClickSnapshot or BannerAdSnapshot. clear() resets the live fields but leaves both snapshots in
 * place, and only clearAdClickSnapshot and clearBannerAdSnapshot remove them. The class implements
 * both snapshot interfaces by reading its live fields, while the nested snapshot classes return
 * stored values.
 */
package com.vk.superapp.bridges.advertisement

import com.vk.superapp.api.dto.ad.AdSlotSkipInfo
import com.vk.superapp.api.dto.ad.AdSlotSkipReason
import com.vk.superapp.api.dto.ad.AdvertisementType

@Suppress("unused")
class AdvertisementAnalytics : AdvertisementAnalyticsSnapshot, BannerAdvertisementAnalyticsSnapshot {
    var requestedAdType: AdvertisementType? = null
    var skippedSlots: Map<Int, AdSlotSkipInfo>? = null
    var actualSlotId: Int? = null
    var actualAdFormat: AdvertisementType? = null
    var useWaterfall: Boolean = false
    private var bannerSkippedSlots: LinkedHashMap<Int, AdSlotSkipReason>? = null
    var actualBannerAdSlot: Int? = null

    /**
     * Resets the per-request fields; actualBannerAdSlot and both stored snapshots keep their
     * values.
     */
    fun clear() {
        requestedAdType = null
        useWaterfall = false
        skippedSlots = null
        actualSlotId = null
        actualAdFormat = null
        bannerSkippedSlots = null
    }

    fun clearAdClickSnapshot() {
        adClickSnapshot = null
    }

    fun clearBannerAdSnapshot() {
        bannerAdSnapshot = null
    }

    /**
     * The slot id and format given here go into the snapshot, but its skipped slots come from
     * snapshotActualSkippedSlots, which filters by the actualAdFormat property rather than this
     * parameter.
     */
    fun createSnapshotForAdClick(actualSlotId: Int, actualAdFormat: AdvertisementType) {
        adClickSnapshot = AdClickSnapshot(
            requestedAdType = requestedAdType,
            actualAdFormat = actualAdFormat,
            actualSlotId = actualSlotId,
            actualSkippedSlots = snapshotActualSkippedSlots
        )
    }

    fun createSnapshotForBannerAd() {
        bannerAdSnapshot = BannerAdSnapshot(
            actualBannerAdSlotId = actualBannerAdSlot,
            bannerSkippedSlots = snapshotBannerSkippedSlot
        )
    }

    var adClickSnapshot: AdClickSnapshot? = null
        private set

    var bannerAdSnapshot: BannerAdSnapshot? = null
        private set

    override val snapshotRequestedAdType: AdvertisementType?
        get() = requestedAdType

    override val snapshotActualSlotId: Int?
        get() = actualSlotId

    override val snapshotActualAdFormat: AdvertisementType?
        get() = actualAdFormat

    override val snapshotActualBannerAdSlotId: Int?
        get() = actualBannerAdSlot

    /**
     * toMap returns a new map in the same insertion order, so later putBannerSkippedSlot calls do
     * not change a snapshot already taken.
     */
    override val snapshotBannerSkippedSlot: Map<Int, AdSlotSkipReason>?
        get() = bannerSkippedSlots?.toMap()

    override val snapshotActualSkippedSlots: Map<Int, AdSlotSkipInfo>?
        get() {
            // When a reward ad fell back to another format in the waterfall, every skipped slot is kept
            val waterfallApplied = requestedAdType == AdvertisementType.REWARD
                    && useWaterfall
                    && requestedAdType != actualAdFormat

            // Returns null when skippedSlots is null. Example: requested REWARD, waterfall on,
            // actual format differs from REWARD, so every entry is kept. If the actual format is
            // also REWARD, only entries whose adType is REWARD are kept.
            return skippedSlots?.filterValues { skipInfo ->
                val isRequestedOrActualFormat = skipInfo.adType == requestedAdType ||
                        skipInfo.adType == actualAdFormat
                isRequestedOrActualFormat || waterfallApplied
            }
        }

    /**
     * The map is created on the first call. Putting an existing slotId replaces its reason but
     * keeps the slot's first position.
     */
    fun putBannerSkippedSlot(slotId: Int, reason: AdSlotSkipReason) {
        bannerSkippedSlots = bannerSkippedSlots.let { it ?: LinkedHashMap() }
        bannerSkippedSlots?.put(slotId, reason)
    }

    data class AdClickSnapshot(
        private val requestedAdType: AdvertisementType?,
        private val actualAdFormat: AdvertisementType?,
        private val actualSlotId: Int?,
        private val actualSkippedSlots: Map<Int, AdSlotSkipInfo>?
    ) : AdvertisementAnalyticsSnapshot {
        override val snapshotActualAdFormat: AdvertisementType?
            get() = actualAdFormat
        override val snapshotActualSkippedSlots: Map<Int, AdSlotSkipInfo>?
            get() = actualSkippedSlots
        override val snapshotActualSlotId: Int?
            get() = actualSlotId
        override val snapshotRequestedAdType: AdvertisementType?
            get() = requestedAdType
    }

    data class BannerAdSnapshot(
        private val actualBannerAdSlotId: Int?,
        private val bannerSkippedSlots: Map<Int, AdSlotSkipReason>?
    ) : BannerAdvertisementAnalyticsSnapshot {
        /**
         * This field is declared in the class body rather than the constructor, so data class
         * equals and copy ignore it; a new snapshot always starts as not sent.
         */
        private var clickEventSent: Boolean = false
        fun isClickEventSent(): Boolean = clickEventSent
        fun onClickEventSent() {
            clickEventSent = true
        }

        override val snapshotBannerSkippedSlot: Map<Int, AdSlotSkipReason>?
            get() = bannerSkippedSlots
        override val snapshotActualBannerAdSlotId: Int?
            get() = actualBannerAdSlotId
    }
}
