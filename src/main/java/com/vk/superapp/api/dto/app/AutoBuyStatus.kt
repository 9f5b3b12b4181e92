package com.vk.superapp.api.dto.app

/**
 * Whether the user let the app repeat a purchase without asking ("auto_buy_checked" of an order
 * confirmation); [value] is the number sent.
 */
enum class AutoBuyStatus(val value: Int) {
    NOT_SHOWN(0),
    CHECKED(1),
    UNCHECKED(2),
}
