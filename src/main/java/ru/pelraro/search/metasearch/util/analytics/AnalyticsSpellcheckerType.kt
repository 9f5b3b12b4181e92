/*
 * Translates a spellchecker result type into the analytics "type" parameter pair.
 */
package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.metasearch.data.model.SearchResult

enum class AnalyticsSpellcheckerType(private val param: String) {
    SUGGESTED("suggested"),
    ADDED("added"),
    CORRECTED("corrected");

    companion object {
        /**
         * AUTO reports as corrected, SUGGEST as suggested and MIX as added, so AUTO gives ("type",
         * "corrected").
         */
        fun toTypeParam(type: SearchResult.Spellchecker.Type): Pair<String, String> =
            "type" to when (type) {
                SearchResult.Spellchecker.Type.AUTO -> CORRECTED
                SearchResult.Spellchecker.Type.SUGGEST -> SUGGESTED
                SearchResult.Spellchecker.Type.MIX -> ADDED
            }.param
    }
}
