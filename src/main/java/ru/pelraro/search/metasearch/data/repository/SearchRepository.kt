/*
 * Coordinates a local search cache and a remote search source and publishes results into the
 * result state owned by the local data source. Every public search entry point builds a
 * RequestParams and either reads the cache only or goes through loadPage. loadPage resets paging
 * and loads a first page when the params carry no paging data; otherwise it loads the next page.
 * The first page is fetched from remote in a job held in job, which replaces any earlier
 * first-page fetch, while cached data is shown after a short delay. Remote results are merged with
 * cached data and saved through saveRemoteData, and each emission of data moves the paging offset
 * forward.
 */
package ru.pelraro.search.metasearch.data.repository

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.datasource.SearchLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.SearchRemoteDataSource
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.RequestParams
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.ui.search.SearchViewModel.QueryRequest

/**
 * All result publishing goes through the local data source's resultState, so the cache and this
 * repository share one visible result.
 */
internal class SearchRepository(
    private val localDataSource: SearchLocalDataSource,
    private val remoteDataSource: SearchRemoteDataSource,
    private val pagingDataProvider: PagingDataProvider,
    private val currentQueryProvider: CurrentQueryProvider
) {

    companion object {
        private const val TAG = "SearchRepository"
        /**
         * Used both before showing cached data and before starting the first-page remote call, so
         * each first page waits this long before contacting the network.
         */
        private const val SHOW_INDICATION_DELAY_MS = 200L
    }

    /**
     * Holds the latest first-page remote fetch so that starting a new first page can cancel the
     * previous one.
     */
    var job: Job? = null

    /**
     * The offset update runs only while this flow is collected, once per emitted value, including
     * null.
     */
    val data: Flow<SearchResultData?> =
        localDataSource.data.onEach(pagingDataProvider::updateOffset)

    private val resultFlow
        get() = localDataSource.resultState

    private fun setResult(data: SearchResultData?) {
        resultFlow.value = data
    }

    private suspend fun saveRemoteData(
        params: RequestParams,
        localData: SearchResultData?,
        remoteData: SearchResultData
    ) {
        // localData may be null when nothing was cached, and the merged result is what gets
        // stored.
        val updatedRemoteData = localDataSource.mergeRemoteDataIntoLocalIfNeeded(
            params,
            remoteData,
            localData
        )
        // hasMore is taken from the unmerged remote response, so the paging state reflects the
        // server page itself.
        pagingDataProvider.updateHasMore(remoteData)

        localDataSource.saveData(params, updatedRemoteData)

        // Only an automatic spellcheck correction causes a second save; a suggestion alone stores
        // nothing extra.
        val spellchecker = updatedRemoteData.spellchecker ?: return
        if (!spellchecker.auto) {
            return
        }

        // Also store the result under the corrected query
        val spellcheckedParams = params.copy(
            query = spellchecker.value
        )
        localDataSource.saveData(spellcheckedParams, updatedRemoteData)
    }

    private suspend fun syncLocalChangesAndGetRemote(params: RequestParams): SearchResultData {
        // The mail cache is invalidated before every remote fetch; only a successful first page
        // calls refreshMailCache afterwards.
        localDataSource.invalidateMailCache()
        return remoteDataSource.getData(params)
    }

    /**
     * On a cache miss the published result is left unchanged and no network call is made.
     */
    private suspend fun getCachedData(params: RequestParams) {
        localDataSource.getCachedData(params)?.let { cachedData ->
            setResult(cachedData.copy(requestId = params.id))
        }
    }

    fun addCacheChangeListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        localDataSource.addCacheChangedListener(listener)
    }

    fun clearCache() {
        localDataSource.clearCache()
    }

    /**
     * The query is set before the call and cleared on failure; getOrThrow then rethrows the
     * failure to the caller after logging.
     */
    suspend fun deleteHistory(query: String) {
        localDataSource.setQuery(query)
        runCatching {
            remoteDataSource.deleteHistory(query)
        }.onSuccess {
            localDataSource.removeDeletedHistoryItem(query)
        }.onFailure { e ->
            Log.e(TAG, "Failed to delete history " + e)
            localDataSource.setQuery(null)
        }.getOrThrow()
    }

    suspend fun search(
        query: QueryRequest,
        type: SearchResultType,
        isWithSpellchecker: Boolean
    ) {
        loadPage(
            RequestParams(
                type = type,
                id = query.requestId,
                query = query.query,
                isWithSpellchecker = isWithSpellchecker
            )
        )
    }

    /**
     * With isCacheUpdate the request only republishes cached data, without resetting paging or
     * touching the network.
     */
    suspend fun searchAndUpdate(
        query: QueryRequest,
        type: SearchResultType,
        isWithSpellchecker: Boolean,
        isPaging: Boolean,
        isCacheUpdate: Boolean,
        mailFiltersData: MailFiltersData?
    ) {
        val params = RequestParams(
            type = type,
            id = query.requestId,
            query = query.query,
            isWithSpellchecker = isWithSpellchecker,
            pagingData = pagingDataProvider.createPagingData(type, isPaging),
            mailFiltersData = mailFiltersData
        )
        if (isCacheUpdate) {
            getCachedData(params)
        } else {
            loadPage(params)
        }
    }

    suspend fun searchFromStart(
        query: QueryRequest,
        type: SearchResultType,
        isWithSpellchecker: Boolean
    ) {
        loadPage(
            RequestParams(
                type = type,
                id = query.requestId,
                query = query.query,
                isWithSpellchecker = isWithSpellchecker,
                pagingData = pagingDataProvider.createPagingData(type, false)
            )
        )
    }

    /**
     * A history request carries only the type and request id, with no query text.
     */
    suspend fun searchHistory(query: QueryRequest) {
        loadPage(
            RequestParams(
                type = SearchResultType.HISTORY,
                id = query.requestId
            )
        )
    }

    /**
     * Unlike searchAndUpdate, a cache update reuses the paging data stored in the provider.
     * Otherwise, newly created non-null paging data is written back to the provider so that later
     * cache updates reuse it.
     */
    suspend fun refreshSearch(
        query: QueryRequest,
        type: SearchResultType,
        isWithSpellchecker: Boolean,
        isPaging: Boolean,
        isCacheUpdate: Boolean,
        mailFiltersData: MailFiltersData?
    ) {
        val params = RequestParams(
            type = type,
            id = query.requestId,
            query = query.query,
            isWithSpellchecker = isWithSpellchecker,
            pagingData = if (isCacheUpdate) {
                pagingDataProvider.pagingData
            } else {
                pagingDataProvider.createPagingData(type, isPaging)?.also {
                    pagingDataProvider.pagingData = it
                }
            },
            mailFiltersData = mailFiltersData
        )
        if (isCacheUpdate) {
            getCachedData(params)
        } else {
            loadPage(params)
        }
    }

    suspend fun searchByType(query: QueryRequest, type: SearchResultType) {
        loadPage(
            RequestParams(
                type = type,
                id = query.requestId,
                query = query.query
            )
        )
    }

    suspend fun searchPaging(
        query: QueryRequest,
        type: SearchResultType,
        isWithSpellchecker: Boolean,
        isPaging: Boolean
    ) {
        loadPage(
            RequestParams(
                type = type,
                id = query.requestId,
                query = query.query,
                isWithSpellchecker = isWithSpellchecker,
                pagingData = pagingDataProvider.createPagingData(type, isPaging)
            )
        )
    }


    fun hasMorePages(searchResultType: SearchResultType): Boolean {
        return pagingDataProvider.canLoadMore(searchResultType)
    }

    /**
     * Missing paging data means a new search, so paging for that type starts over before the first
     * page.
     */
    private suspend fun loadPage(params: RequestParams) {
        if (!params.hasPagingData()) {
            pagingDataProvider.reset(params.type)
            getFirstPage(params)
        } else {
            getNextPage(params)
        }
    }

    private suspend fun getFirstPage(params: RequestParams) {
        // First load local data, then sync with remote.
        coroutineScope {
            fun showLocalData(data: SearchResultData) {
                setResult(data.copy(isOnline = false))
            }

            val localData = localDataSource.getCachedData(params)?.copy(requestId = params.id)
            // The cached page is published after the delay unless this job is cancelled first; a
            // remote success cancels it, so a slow cache display is replaced by fresh data.
            val sendLocalJob = localData?.let {
                launch {
                    delay(SHOW_INDICATION_DELAY_MS)
                    showLocalData(it)
                }
            }
            // Because coroutineScope waits for its children, getFirstPage returns only after both
            // the display job and the fetch job finish.
            job?.cancel()
            job = launch {
                delay(SHOW_INDICATION_DELAY_MS)
                if (!isActive) {
                    return@launch
                }
                runCatching {
                    syncLocalChangesAndGetRemote(params)
                }.onFailure { t ->
                    Log.e(TAG, "Failed to get first page " + t)
                    // If the remote call fails before the cached page appears, the cached page is
                    // shown at once instead of waiting. Rethrowing then fails the scope and
                    // propagates to the caller.
                    if (sendLocalJob != null && !sendLocalJob.isCompleted) {
                        sendLocalJob.cancel()
                        localData?.let { showLocalData(it) }
                    }
                    throw t
                }.onSuccess {
                    sendLocalJob?.cancel()
                    val remoteData = it.copy(requestId = params.id)
                    localDataSource.refreshMailCache()
                    // A response is dropped when the user has moved on. For example, a response
                    // for "ab" that arrives after the query became "abc" is not saved.
                    if (currentQueryProvider.query == params.query) {
                        saveRemoteData(params, localData, remoteData)
                    }
                }
            }
        }
    }

    private suspend fun getNextPage(params: RequestParams) {
        // Load next page from remote, if it fails, load from local only.
        val hasNextInRemote = pagingDataProvider.hasMore(params.type)
        if (!hasNextInRemote) {
            loadNextPageLocal(params)
            return
        }

        val localData = localDataSource.getCachedData(params)?.copy(requestId = params.id)
        runCatching {
            syncLocalChangesAndGetRemote(params)
        }.onFailure { t ->
            Log.e(TAG, "Error while loading next page remote", t)
            // A failure is rethrown unless the provider reports the paging state for this type as
            // changed. In that case remote paging is closed and the cache is used instead.
            if (!pagingDataProvider.isChanged(params.type)) {
                throw t
            }
            pagingDataProvider.setNoMore(params.type)
            // load from local
            loadNextPageLocal(params)
        }.onSuccess {
            val remoteData = it.copy(requestId = params.id)
            saveRemoteData(params, localData, remoteData)
        }
    }

    private suspend fun loadNextPageLocal(params: RequestParams) {
        // Nothing is loaded unless the paging state for this type has changed. The provider is
        // updated even with a null cache result, but only non-null data is published.
        if (!pagingDataProvider.isChanged(params.type)) return
        val localData = localDataSource.getCachedData(params)?.copy(requestId = params.id)
        pagingDataProvider.updateChanged(params.type, localData)
        localData?.let { setResult(localData) }
    }

}
