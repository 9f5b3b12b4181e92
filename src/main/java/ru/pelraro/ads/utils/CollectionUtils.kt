/*
 * Returns the elements after element's first match; empty if absent or last.
 */
package ru.pelraro.ads.utils

fun <T> List<T>.subListAfter(element: T): List<T> {
    val index = indexOf(element)
    return if (index < 0 || index == size - 1) {
        emptyList()
    } else {
        subList(index + 1, size)
    }
}
