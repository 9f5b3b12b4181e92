/*
 * Declares what the host application supplies to MailOfflineCache. get calls loadConditions and
 * then storeDocs, save calls saveResults, and getLetters calls clearStorage.
 */
package ru.pelraro.search.offlinecache

import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offlinesearch.CategoryCondition
import ru.pelraro.search.offlinesearch.Doc
import ru.pelraro.search.offlinesearch.NumericCondition

/**
 * Operations that [MailOfflineCache] hands over to the host application.
 */
interface MailOfflineCacheDelegate {
    suspend fun storeDocs(docs: List<Doc>): List<SearchResult.MailLetter>
    suspend fun saveResults(key: MailCache.MailCacheKey, result: List<SearchResult.MailLetter>)
    /**
     * Returning null means no conditions, and get then sends empty condition arrays.
     */
    suspend fun loadConditions(mailFiltersData: MailFiltersData): ConditionsData?
    suspend fun clearStorage()

    /**
     * Carries the two condition lists that get converts to arrays for the Request.
     */
    data class ConditionsData(val numericConditions: List<NumericCondition>,
                              val categoricalConditions: List<CategoryCondition>)
}
