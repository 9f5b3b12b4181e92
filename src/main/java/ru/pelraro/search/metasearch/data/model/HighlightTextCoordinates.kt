package ru.pelraro.search.metasearch.data.model

/**
 * A span of text to highlight: from startIndex (inclusive) to endIndex (exclusive).
 */
data class HighlightTextCoordinates(val startIndex: Int, val endIndex: Int) {
    val start: Int get() = startIndex
    val end: Int get() = endIndex
}
