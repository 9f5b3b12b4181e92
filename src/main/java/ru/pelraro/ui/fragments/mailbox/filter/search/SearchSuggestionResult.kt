/*
 * Holds the two lists of search suggestions, people and recent, as one value compared by content.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

class SearchSuggestionResult(val peopleSuggestions: List<*>, val recentSuggestions: List<*>) {

    /**
     * Two results are equal when both lists are equal element by element in order, as List
     * equality defines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchSuggestionResult) return false
        if (peopleSuggestions != other.peopleSuggestions) return false
        if (recentSuggestions != other.recentSuggestions) return false
        return true
    }

    override fun hashCode(): Int {
        return peopleSuggestions.hashCode() * 31 + recentSuggestions.hashCode()
    }

    override fun toString(): String {
        return "SearchSuggestionResult(peopleSuggestions=$peopleSuggestions, recentSuggestions=$recentSuggestions)"
    }
}
