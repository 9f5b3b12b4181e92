package ru.pelraro.search.metasearch.data.model

/**
 * Which results a search request asks for.
 */
enum class SearchResultType {
    FULL,
    MAIL,
    CLOUD,
    CONTACTS,
    SITES,
    SUGGESTS,
    HISTORY;

    /** Results of this type can hold mail letters, so the mail cache is consulted for them. */
    fun containsMailData(): Boolean = this == FULL || this == MAIL
}
