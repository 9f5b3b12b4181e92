/*
 * Wraps the in-memory cache so that each save also fires the listener asynchronously on the IO
 * dispatcher. A new save cancels the callback job from the previous save if it is still running.
 * Removing the listener cancels the whole scope.
 */
package ru.pelraro.search.metasearch.data.cache

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ListenableRuntimeCache<T, CACHE_KEY> : RuntimeCache<T, CACHE_KEY>(), ListenableSearchCache<T, CACHE_KEY>,
    CoroutineScope {

    private var listener: ListenableSearchCache.OnCacheChangedListener? = null
    private var job: Job? = null

    private fun notifyListener() {
        // Cancellation is cooperative, so a suspended onCacheChanged stops at its next suspension
        // point.
        job?.cancel()
        job = launch {
            listener?.onCacheChanged()
        }
    }

    override fun setCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        this.listener = listener
    }

    override suspend fun save(key: CACHE_KEY, result: T) {
        super.save(key, result)
        notifyListener()
    }

    override fun removeListener() {
        listener = null
        // Once the scope's job is cancelled, later launches from notifyListener start already
        // cancelled, even if a new listener is set.
        coroutineContext.cancel()
    }

    /**
     * SupervisorJob keeps one failing callback from cancelling the scope for later saves.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
}
