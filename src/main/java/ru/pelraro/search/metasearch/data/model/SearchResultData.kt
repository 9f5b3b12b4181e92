/*
 * Holds one search response: request ids, result type, online flag, an optional spellchecker and
 * one list per result kind, each list empty by default. The count and emptiness checks use the
 * seven lists together and leave the spellchecker out.
 */
package ru.pelraro.search.metasearch.data.model

internal data class SearchResultData(
    val requestId: String,
    val qid: String,
    val type: SearchResultType,
    val isOnline: Boolean = true,
    val spellchecker: SearchResult.Spellchecker? = null,
    val autoCompleteSuggests: List<SearchResult.AutoCompleteSuggest> = emptyList(),
    val history: List<SearchResult.History> = emptyList(),
    val textSuggests: List<SearchResult.TextSuggest> = emptyList(),
    val contacts: List<SearchResult.Contact> = emptyList(),
    val mailLetters: List<SearchResult.MailLetter> = emptyList(),
    val serpSites: List<SearchResult.SerpSite> = emptyList(),
    val cloudFiles: List<SearchResult.CloudFile> = emptyList()
) {
    /**
     * Built at construction, so an instance made with copy() gets a new list built from its own
     * lists.
     */
    private val allSuggestLists: List<List<*>> = listOf(
        autoCompleteSuggests, history, textSuggests, contacts, mailLetters, serpSites, cloudFiles
    )

    val resultCount: Int
        get() = allSuggestLists.sumOf { it.size }

    val isEmpty: Boolean
        get() = allSuggestLists.all { it.isEmpty() }

    /**
     * True only for the HISTORY and SUGGESTS types, whatever the lists contain.
     */
    val isHistoryOrSuggests: Boolean
        get() = type == SearchResultType.HISTORY || type == SearchResultType.SUGGESTS
}
