/*
 * Parses a decimal integer string and returns the fallback when parsing fails, as for "12a".
 */
package ru.pelraro.utils

object ParseUtils {

    @JvmStatic
    fun parseIntOrDefault(string: String, fallback: Int): Int {
        return string.toIntOrNull() ?: fallback
    }
}
