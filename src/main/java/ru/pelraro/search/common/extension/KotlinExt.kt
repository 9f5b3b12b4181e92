/*
 * Turns an empty string into null; blank and other strings pass through unchanged.
 */
package ru.pelraro.search.common.extension

fun String.takeIfNotEmpty(): String? {
    return takeIf { isNotEmpty() }
}
