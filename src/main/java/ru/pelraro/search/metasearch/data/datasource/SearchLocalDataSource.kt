/*
 * Keeps the latest search result in memory and backs it with two caches: a result cache keyed by
 * type, query and spellchecker flag, and a mail cache keyed by query, paging, filters and sort
 * order. saveData splits an incoming result so letters go only to the mail cache, then usually
 * re-attaches cached mail and publishes to resultState. getCachedData rebuilds a result from both
 * caches for a request. data pairs resultState with queryState so history items keep their
 * deleting flag only for the query set through setQuery. Any path that reads or writes mail needs
 * pagingData on the request, because the mail key builder throws without it.
 */
package ru.pelraro.search.metasearch.data.datasource

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.cache.SearchCache
import ru.pelraro.search.metasearch.data.cache.SearchResultCacheKey
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.RequestParams
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType

internal class SearchLocalDataSource(
    private val capabilitiesManager: CapabilitiesManager,
    private val searchResultCache: SearchCache<SearchResultData, SearchResultCacheKey>,
    private val mailCache: ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey>,
    private val orderBy: String
) {
    /**
     * Only history items whose query equals this value keep isBeingDeleted in emitted data; all
     * others have it cleared.
     */
    private val queryState: MutableStateFlow<String?> = MutableStateFlow(null)
    val resultState: MutableStateFlow<SearchResultData?> = MutableStateFlow(null)

    /**
     * Nothing is emitted until resultState holds a non-null value; after that, a change in either
     * flow re-runs markDeletedHistory on the latest pair.
     */
    val data: Flow<SearchResultData> = combine(resultState.filterNotNull(), queryState, ::markDeletedHistory)

    private fun markDeletedHistory(searchResultData: SearchResultData, deletingHistoryQuery: String?): SearchResultData {
        return if (searchResultData.history.isEmpty()) {
            searchResultData
        } else {
            // The flag is changed only on the emitted copy, never in resultState; for example,
            // with items a and b both flagged and the query "a", a stays flagged and b is cleared.
            val updatedHistory = searchResultData.history.map { history ->
                history.copy(isBeingDeleted = history.isBeingDeleted && history.query == deletingHistoryQuery)
            }
            searchResultData.copy(history = updatedHistory)
        }
    }

    private fun hasHistory(): Boolean {
        return resultState.value?.history?.isNotEmpty() == true
    }

    private suspend fun mixMailLettersIfNeededAndSetData(
        requestParams: RequestParams,
        searchResult: SearchResultData
    ) {
        // A null result (mail unsupported, or not a mail-bearing type) and an empty list both
        // leave the result without added letters.
        val mailLetters = searchMailIfNeeded(requestParams)
        val resultWithMail = if (mailLetters.isNullOrEmpty()) searchResult else {
            searchResult.copy(mailLetters = mailLetters)
        }
        setResultState(resultWithMail)
    }

    private fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    suspend fun saveData(
        requestParams: RequestParams,
        searchResult: SearchResultData,
        shouldSendData: Boolean = true
    ) {
        val hasMailLetters = searchResult.mailLetters.isNotEmpty()
        // Mail letters are kept in the mail cache, not in the search result cache
        val resultToSave = if (hasMailLetters) {
            searchResult.copy(mailLetters = emptyList())
        } else {
            searchResult
        }
        searchResultCache.save(buildSearchCacheKey(requestParams), resultToSave)
        if (hasMailLetters) {
            mailCache.save(buildMailCacheKey(requestParams), searchResult.mailLetters)
        }
        // A paged mail request is never published here, so its data reaches resultState only by
        // another path.
        val needToWaitMailForData = requestParams.hasPagingData() && requestParams.type == SearchResultType.MAIL

        // Publishing is also skipped when shouldSendData is false or when the result brought its
        // own letters.
        if (shouldSendData && !hasMailLetters && !needToWaitMailForData) {
            mixMailLettersIfNeededAndSetData(
                requestParams = requestParams,
                searchResult = resultToSave
            )
        }
    }

    private suspend fun searchMail(requestParams: RequestParams): List<SearchResult.MailLetter>? {
        // Null here means mail is unsupported; a cache miss can also give null, and a hit is
        // sorted newest first by date.
        return if (!capabilitiesManager.supportsMail()) {
            null
        } else {
            mailCache.get(buildMailCacheKey(requestParams))?.sortedByDescending { it.date }
        }
    }

    private suspend fun searchMailIfNeeded(requestParams: RequestParams): List<SearchResult.MailLetter>? {
        return if (!requestParams.type.containsMailData()) {
            null
        } else {
            // A full search reads just the first mail page of 10 letters, whatever page is being
            // requested.
            val mailRequestParams = if (requestParams.type == SearchResultType.FULL) {
                requestParams.copy(
                    pagingData = PagingData(
                        offset = 0,
                        limit = 10
                    )
                )
            } else {
                requestParams
            }
            searchMail(mailRequestParams)
        }
    }

    private fun setResultState(searchResultData: SearchResultData?) {
        resultState.value = searchResultData
    }

    private fun buildMailCacheKey(
        requestParams: RequestParams
    ) : MailCache.MailCacheKey {
        // A null query is keyed as an empty string, and a missing pagingData throws
        // IllegalStateException through error. Because orderBy is part of the key, the same
        // request under another sort order hits a separate entry.
        return MailCache.MailCacheKey(
            query = requestParams.query ?: "",
            pagingData = requestParams.pagingData ?: error("Paging data for mail should not be null"),
            mailFiltersData = requestParams.mailFiltersData,
            orderBy = orderBy
        )
    }

    private fun buildSearchCacheKey(
        requestParams: RequestParams
    ): SearchResultCacheKey {
        // Paging is not part of this key, so every page of one query and type shares a single
        // entry.
        return SearchResultCacheKey(
            type = requestParams.type,
            query = requestParams.query,
            isWithSpellchecker = requestParams.isWithSpellchecker
        )
    }

    /**
     * Does nothing unless the mail cache is a concrete MailCache.
     */
    suspend fun invalidateMailCache() {
        (mailCache as? MailCache)?.fetchLetters()
    }

    suspend fun getCachedData(requestParams: RequestParams): SearchResultData? {
        val mailLetters = searchMailIfNeeded(requestParams)
        // A hit saved for another request is re-stamped with this request's id and a fresh qid.
        val cachedData = searchResultCache.get(buildSearchCacheKey(requestParams))?.let { data ->
            if (requestParams.id != data.requestId) {
                data.copy(requestId = requestParams.id, qid = generateUuid())
            } else {
                data
            }
        }

        // A non-null but empty letter list still counts as found, so a mail-only result can be
        // built with no letters and no cached data.
        return if (cachedData != null && mailLetters != null) {
            cachedData.copy(mailLetters = mailLetters)
        } else if (mailLetters != null) {
            SearchResultData(
                requestId = requestParams.id,
                qid = generateUuid(),
                type = requestParams.type,
                mailLetters = mailLetters
            )
        } else {
            cachedData
        }
    }

    fun mergeRemoteDataIntoLocalIfNeeded(
        requestParams: RequestParams,
        remoteData: SearchResultData,
        localData: SearchResultData?
    ): SearchResultData {
        // A first page or a missing local result makes the remote data replace everything.
        return if (!requestParams.hasPagingData() || localData == null) {
            remoteData
        } else {
            when (requestParams.type) {
                SearchResultType.MAIL -> {
                    // With a concrete MailCache the remote letters are taken as they are;
                    // otherwise local and remote letters are joined, exact duplicates dropped and
                    // the list sorted newest first.
                    if (mailCache is MailCache) {
                        remoteData
                    } else {
                        localData.copy(
                            mailLetters = (localData.mailLetters + remoteData.mailLetters)
                                .distinct()
                                .sortedByDescending { it.date }
                        )
                    }
                }
                // Local sites stay first and remote ones follow, with equal entries kept only
                // once; for example, local [A, B] and remote [B, C] give [A, B, C].
                SearchResultType.FULL, SearchResultType.SITES -> {
                    localData.copy(
                        serpSites = (localData.serpSites + remoteData.serpSites).distinct()
                    )
                }
                else -> remoteData
            }
        }
    }

    fun removeDeletedHistoryItem(query: String) {
        // Clearing the query drops every deleting flag in the next emission from data.
        queryState.value = null
        val old = resultState.value
        if (hasHistory() && old != null) {
            val updatedHistory = old.history.toMutableList()
            // Every entry with this query is removed, and resultState is republished only if at
            // least one was found.
            val removed = updatedHistory.removeAll { it.query == query }

            if (removed) {
                setResultState(old.copy(history = updatedHistory))
            }
        }
    }

    fun setQuery(query: String?) {
        queryState.value = query
    }

    fun addCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        // The listener is registered only when mail is supported.
        if (capabilitiesManager.supportsMail()) {
            mailCache.setCacheChangedListener(listener)
        }
    }

    fun clearCache() {
        // Only the mail cache listener is removed; neither cache has its contents cleared here.
        mailCache.removeListener()
    }

    /**
     * Like invalidateMailCache, this acts only on a concrete MailCache.
     */
    suspend fun refreshMailCache() {
        (mailCache as? MailCache)?.getLetters()
    }

    companion object
}
