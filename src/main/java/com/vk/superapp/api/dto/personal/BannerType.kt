package com.vk.superapp.api.dto.personal

/**
 * What a personal-offer banner advertises; sent back in the analytics of the offer's screens.
 */
enum class BannerType(val value: String) {
    DISCOUNT("discount"),
    SUBSCRIPTION("subscription"),
    PROMO("promo");

    companion object {
        fun parse(value: String?): BannerType? = values().firstOrNull { it.value == value }
    }
}
