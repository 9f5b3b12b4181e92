/*
 * Lists the ML types of a calendar push; from matches names ignoring case, so "booking" gives
 * BOOKING, and unmatched text gives UNKNOWN.
 */
package ru.pelraro.util.push.calendar

import kotlin.jvm.JvmStatic

enum class MLPushType {
    APPOINTMENT,
    BOOKING,
    COMMON,
    DELIVERY,
    EVENT,
    TRANSFER,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun from(value: String): MLPushType {
            return values().firstOrNull { it.name.equals(value, true) } ?: UNKNOWN
        }
    }
}
