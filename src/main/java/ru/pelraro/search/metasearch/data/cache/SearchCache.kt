/*
 * Suspend contract for storing a result under a key and reading it back as nullable.
 */
package ru.pelraro.search.metasearch.data.cache

interface SearchCache<T, CACHE_KEY> {

    suspend fun get(key: CACHE_KEY): T?
    suspend fun save(key: CACHE_KEY, result: T)
}
