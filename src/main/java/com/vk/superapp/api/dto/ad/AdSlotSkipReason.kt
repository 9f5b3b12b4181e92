package com.vk.superapp.api.dto.ad

/** Why an ad slot of the waterfall was passed over: [value] is the name sent to statistics. */
enum class AdSlotSkipReason(val value: String) {
    NO_AD("no_ad"),
    LOAD_ERROR("load_error"),
    TIMEOUT("timeout"),
}
