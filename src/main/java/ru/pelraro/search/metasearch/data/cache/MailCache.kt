/*
 * Declares a listenable cache of mail letter lists keyed by search parameters, plus suspend
 * operations to get and fetch letters.
 */
package ru.pelraro.search.metasearch.data.cache

import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult

interface MailCache : ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey> {

    @Suppress("EqualsOrHashCode")
    class MailCacheKey(
        val query: String,
        val pagingData: PagingData,
        val mailFiltersData: MailFiltersData?,
        val orderBy: String
    ) {

        // Only the query and the filters identify a cached entry.
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            // Comparing exact classes means an instance of a subclass never equals a plain key.
            if (javaClass != other?.javaClass) {
                return false
            }

            other as MailCacheKey

            if (query != other.query) {
                return false
            }

            // Because pagingData and orderBy are never compared, keys for different pages or
            // orderings of the same query and filters match the same cached entry.
            if (mailFiltersData != other.mailFiltersData) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same two fields that equals compares, so equal keys share a bucket; for
            // example, a query with hash h and null filters gives 31h.
            return query.hashCode() * 31 + (mailFiltersData?.hashCode() ?: 0)
        }

        override fun toString(): String {
            // Printed keys can differ in paging or order and still be equal.
            return "MailCacheKey(query=$query, pagingData=$pagingData, mailFiltersData=$mailFiltersData, orderBy=$orderBy)"
        }
    }

    suspend fun getLetters()
    suspend fun fetchLetters()
}
