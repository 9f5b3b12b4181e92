/*
 * Implements the mail cache on top of the native offline search index reached through MSInterop.
 * get turns a cache key into a Request, queries the index under a 5000 ms timeout, keeps only docs
 * of the mail entity and has the delegate turn them into letters. save writes results both to
 * OfflineCache.onlineResultInteractor and to the delegate. Setting a listener hooks a callback
 * into MSInterop that notifies it shortly after index events. OfflineCache.initialize must run
 * first, since its lateinit fields are read here.
 */
package ru.pelraro.search.offlinecache

import ru.pelraro.search.metasearch.data.model.SearchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.offlinesearch.Doc
import ru.pelraro.search.offlinesearch.EventCallback
import ru.pelraro.search.offlinesearch.MSInterop
import ru.pelraro.search.offlinesearch.Request
import ru.pelraro.search.offlinesearch.Response

/**
 * Mail cache backed by the offline search index.
 */
class MailOfflineCache(private val delegate: MailOfflineCacheDelegate) : MailCache, CoroutineScope {

    /**
     * Holds the pending notification so that a newer event can cancel it.
     */
    private var searchJob: Job? = null
    private var cacheListener: ListenableSearchCache.OnCacheChangedListener? = null
    /**
     * SupervisorJob keeps one failed notification coroutine from cancelling the scope, so later
     * launches still run.
     */
    private val jobContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
    override val coroutineContext: CoroutineContext
        get() = jobContext

    // Notifies the listener shortly after an offline search event, dropping any pending notification.
    private val offlineSearchCallback = EventCallback { event ->
        searchJob?.cancel()
        // An event at 0 ms followed by one at 5 ms cancels the first job, so the listener is
        // called once, at about 15 ms.
        this.searchJob = launch {
            delay(10L)
            cacheListener?.onCacheChanged()
        }
    }

    override fun setCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        cacheListener = listener
        // The callback is only registered with MSInterop while a listener is set.
        MSInterop.callbacks.add(offlineSearchCallback)
    }

    override fun removeListener() {
        cacheListener = null
        MSInterop.callbacks.remove(offlineSearchCallback)
        // Cancelling the scope's children drops any pending notification.
        coroutineContext.cancelChildren()
    }

    override suspend fun fetchLetters() {
        OfflineCache.onlineResultInteractor.clear()
    }

    override suspend fun getLetters() {
        delegate.clearStorage()
    }

    override suspend fun save(key: MailCache.MailCacheKey, letters: List<SearchResult.MailLetter>) {
        OfflineCache.onlineResultInteractor.saveResults(key.query, letters)
        delegate.saveResults(key, letters)
    }

    override suspend fun get(key: MailCache.MailCacheKey): List<SearchResult.MailLetter>? {
        // Conditions are loaded only when the key carries filter data, and a null result from the
        // delegate becomes empty condition arrays.
        val conditionsData = key.mailFiltersData?.let {
            delegate.loadConditions(it)
        }
        // The second argument is offset plus limit, so offset 20 with limit 10 gives 30, and the
        // third is 0.
        val request = Request(
            key.query, key.pagingData.offset + key.pagingData.limit, 0,
            conditionsData?.numericConditions?.toTypedArray() ?: emptyArray(),
            conditionsData?.categoricalConditions?.toTypedArray() ?: emptyArray(),
            key.orderBy
        )
        // withTimeout throws TimeoutCancellationException to the caller after 5000 ms, which also
        // cancels the retry delay in searchWithRetry.
        val response = withTimeout(5000L) {
            val start = System.currentTimeMillis()
            val offlineResult = searchWithRetry(request)
            val finish = System.currentTimeMillis()
            Log.i("MailOfflineCache", "Searching took ${finish - start} millis")
            offlineResult
        }
        // Returns null, not an empty list, when the index returns nothing. If docs come back but
        // none are mail, storeDocs gets an empty list.
        if (response.docs.isEmpty()) {
            return null
        }

        val letters = response.docs.filter {
            it.entity == OfflineCache.mailEntityName
        }
        return delegate.storeDocs(letters)
    }

    private suspend fun searchWithRetry(request: Request): Response {
        // The pause stays a fixed 50 ms. The loop ends only on success or when delay throws on
        // cancellation, such as from the timeout in get.
        var retryTimeMillis = 50L
        while (true) {
            try {
                return MSInterop.query(request)
            } catch (error: Throwable) {
                Log.e("MailOfflineCache", "Error performing offline search, retrying after delay", error)
                delay(retryTimeMillis)
            }
        }
    }

    companion object
}
