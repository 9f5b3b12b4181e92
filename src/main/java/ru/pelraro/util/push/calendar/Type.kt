/*
 * Lists the calendar push kinds; from matches names ignoring case, so "reminder_ml" gives
 * REMINDER_ML and "foo" gives UNKNOWN.
 */
package ru.pelraro.util.push.calendar

import kotlin.jvm.JvmStatic

enum class Type {
    REMINDER,
    REMINDER_WITH_CALL,
    REMINDER_ML,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun from(value: String): Type {
            return values().firstOrNull { it.name.equals(value, true) } ?: UNKNOWN
        }
    }
}
