package com.vk.superapp.bridges.dto

/** Kind of product a mini app sells, as the page names it in "purchase_type". */
enum class MiniAppPaymentType(val value: String) {
    CONSUMABLE("consumable"),
    NON_CONSUMABLE("non_consumable"),
    SUBSCRIPTION("subscription");

    companion object {
        /** Throws IllegalArgumentException for an unknown type. */
        fun parsePaymentType(value: String): MiniAppPaymentType =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown purchase type: $value")
    }
}
