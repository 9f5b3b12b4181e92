/*
 * Routes the search screen's requests to SearchRepository and binds each kind of search to one
 * SearchResultType, so callers never pass the type themselves. Each method is a single delegation
 * and the class keeps no state of its own. Search results are not returned here. They land in the
 * repository's cache, which callers read through observeCache or follow through a registered cache
 * listener. History deletion, cache clearing and the page check also go straight to the
 * repository.
 */
package ru.pelraro.search.metasearch.data.interactor

import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.repository.SearchRepository
import ru.pelraro.search.metasearch.ui.search.SearchViewModel

internal class SearchInteractor(
    private val repository: SearchRepository
) {

    suspend fun deleteHistoryItem(query: String) {
        repository.deleteHistory(query)
    }

    fun addCacheListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        repository.addCacheChangeListener(listener)
    }

    fun clearCache() {
        repository.clearCache()
    }

    /**
     * Exposes the repository's data property as it is; its type is whatever SearchRepository
     * declares.
     */
    fun observeCache() = repository.data

    suspend fun searchCloud(query: SearchViewModel.QueryRequest, isWithSpellchecker: Boolean) {
        repository.search(query, SearchResultType.CLOUD, isWithSpellchecker)
    }

    suspend fun searchContacts(query: SearchViewModel.QueryRequest, isWithSpellchecker: Boolean) {
        repository.searchFromStart(query, SearchResultType.CONTACTS, isWithSpellchecker)
    }

    suspend fun searchFull(
        query: SearchViewModel.QueryRequest,
        isWithSpellchecker: Boolean,
        isPaging: Boolean,
        isCacheUpdate: Boolean,
        mailFiltersData: MailFiltersData?
    ) {
        repository.searchAndUpdate(query, SearchResultType.FULL, isWithSpellchecker, isPaging, isCacheUpdate, mailFiltersData)
    }

    /**
     * Unlike searchFull, this takes isPaging before isWithSpellchecker but forwards them to
     * refreshSearch in spellchecker-then-paging order, so named arguments keep callers from
     * swapping the two flags.
     */
    suspend fun searchMail(
        query: SearchViewModel.QueryRequest,
        isPaging: Boolean,
        isWithSpellchecker: Boolean,
        isCacheUpdate: Boolean,
        mailFiltersData: MailFiltersData?
    ) {
        repository.refreshSearch(query, SearchResultType.MAIL, isWithSpellchecker, isPaging, isCacheUpdate, mailFiltersData)
    }

    suspend fun searchSites(
        query: SearchViewModel.QueryRequest, isWithSpellchecker: Boolean, isPaging: Boolean
    ) {
        repository.searchPaging(query, SearchResultType.SITES, isWithSpellchecker, isPaging)
    }

    suspend fun searchSuggests(query: SearchViewModel.QueryRequest) {
        repository.searchByType(query, SearchResultType.SUGGESTS)
    }

    suspend fun searchLocal(query: SearchViewModel.QueryRequest) {
        repository.searchHistory(query)
    }

    /**
     * Availability is answered by asking the repository whether this result type has more pages.
     */
    fun isCacheAvailable(searchResultType: SearchResultType): Boolean =
        repository.hasMorePages(searchResultType)

    companion object
}
