/*
 * Read-only view of one ad request: the requested type, the slot and format that were served, and
 * the slots skipped along the way.
 */
package com.vk.superapp.bridges.advertisement

import com.vk.superapp.api.dto.ad.AdSlotSkipInfo
import com.vk.superapp.api.dto.ad.AdvertisementType

interface AdvertisementAnalyticsSnapshot {
    val snapshotRequestedAdType: AdvertisementType?
    val snapshotActualSlotId: Int?
    val snapshotActualAdFormat: AdvertisementType?
    val snapshotActualSkippedSlots: Map<Int, AdSlotSkipInfo>?
}
