/*
 * Screen state for search: the SearchResultUi items plus the isNotFound, isSuggests, resultType
 * and shouldScrollToTop flags.
 */
package ru.pelraro.search.metasearch.ui.search

import ru.pelraro.search.metasearch.data.model.SearchResultType

internal data class SearchViewState(
    val items: List<SearchResultUi>,
    val isNotFound: Boolean,
    val isSuggests: Boolean,
    val resultType: SearchResultType,
    val shouldScrollToTop: Boolean,
)
