/*
 * Bundles one search request's type, id, optional query, paging and mail filters; spellchecking
 * defaults on.
 */
package ru.pelraro.search.metasearch.data.model

data class RequestParams(
    val type: SearchResultType,
    val id: String,
    val query: String? = null,
    val isWithSpellchecker: Boolean = true,
    val pagingData: PagingData? = null,
    val mailFiltersData: MailFiltersData? = null
) {
    /**
     * A zero or negative offset counts as no paging.
     */
    fun hasPagingData(): Boolean = pagingData != null && pagingData.offset > 0
}
