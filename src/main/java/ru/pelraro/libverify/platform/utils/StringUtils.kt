/*
 * Truncates a string to at most length characters and returns it unchanged when it is already
 * short enough.
 */
package ru.pelraro.libverify.platform.utils

object StringUtils {
    fun limitString(string: String, length: Int): String {
        if (string.length > length) {
            return string.substring(0, length)
        }
        return string
    }
}
