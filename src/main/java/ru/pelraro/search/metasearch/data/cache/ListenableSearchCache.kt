/*
 * Adds to the search cache contract one change listener, which can be set and removed.
 */
package ru.pelraro.search.metasearch.data.cache

interface ListenableSearchCache<T, CACHE_KEY> : SearchCache<T, CACHE_KEY> {

    interface OnCacheChangedListener {
        suspend fun onCacheChanged()
    }

    fun setCacheChangedListener(listener: OnCacheChangedListener)

    fun removeListener()
}
