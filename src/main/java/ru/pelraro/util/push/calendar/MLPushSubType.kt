/*
 * Lists the ML subtypes of a calendar push; from matches names ignoring case, so "train" gives
 * TRAIN, and unmatched text gives UNKNOWN.
 */
package ru.pelraro.util.push.calendar

import kotlin.jvm.JvmStatic

enum class MLPushSubType {
    BLABLACAR,
    TRAIN,
    CINEMA,
    FLIGHT,
    BUS,
    WEBINAR,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun from(value: String): MLPushSubType {
            return values().firstOrNull { it.name.equals(value, true) } ?: UNKNOWN
        }
    }
}
