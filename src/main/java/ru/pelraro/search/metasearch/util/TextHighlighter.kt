package ru.pelraro.search.metasearch.util

import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates

/**
 * Finds where the words of a search query occur in a result's text, so the row can highlight them.
 */
class TextHighlighter {

    /**
     * Every occurrence of every word of [highlightedText] in [text], ignoring case; empty for a
     * blank query.
     */
    fun findHighlightCoordinates(text: String, highlightedText: String): List<HighlightTextCoordinates> {
        val coordinates = ArrayList<HighlightTextCoordinates>()
        highlightedText.split(WHITESPACE).filter { it.isNotEmpty() }.distinct().forEach { word ->
            var index = text.indexOf(word, ignoreCase = true)
            while (index >= 0) {
                coordinates.add(HighlightTextCoordinates(index, index + word.length))
                index = text.indexOf(word, index + word.length, ignoreCase = true)
            }
        }
        return coordinates
    }

    private companion object {
        val WHITESPACE = Regex("\\s+")
    }
}
