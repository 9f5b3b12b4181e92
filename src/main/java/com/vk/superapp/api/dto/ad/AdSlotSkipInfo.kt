package com.vk.superapp.api.dto.ad

/** A skipped ad slot of the waterfall: the [adType] it offered and the [reason] it was skipped. */
data class AdSlotSkipInfo(
    val adType: AdvertisementType?,
    val reason: AdSlotSkipReason,
)
