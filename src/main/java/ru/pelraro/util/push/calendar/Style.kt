/*
 * Names the push style. from matches names ignoring case, but BASE is the only value, so it always
 * returns BASE.
 */
package ru.pelraro.util.push.calendar

import kotlin.jvm.JvmStatic

enum class Style {
    BASE;

    companion object {
        @JvmStatic
        fun from(value: String): Style {
            return values().firstOrNull { it.name.equals(value, true) } ?: BASE
        }
    }
}
