package com.vk.superapp.browser.internal.data

/**
 * How much of a user's birth date the user lets others see (the API's bdate_visibility): all of it,
 * the day and month only, or none.
 */
enum class BDateVisibility(val value: Int) {
    HIDE(0),
    SHOW(1),
    HIDE_YEAR(2);

    companion object {
        /** An unknown value hides the date. */
        fun parse(value: Int): BDateVisibility = values().firstOrNull { it.value == value } ?: HIDE
    }
}
