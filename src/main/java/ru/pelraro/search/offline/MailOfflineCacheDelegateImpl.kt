/*
 * Implements the offline mail cache delegate by forwarding work to an injected MailController and
 * MailMessageMapper. Storage requests go to the controller. Filter mapping and result mapping go
 * through the mapper, which turns filter models into QueryFilter subtypes and a doc's field map
 * into letters. The class keeps no state beyond its three collaborators.
 */
package ru.pelraro.search.offline

import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.data.NumericFilter
import ru.pelraro.search.offline.data.StringFilter
import ru.pelraro.search.offlinecache.MailOfflineCacheDelegate
import ru.pelraro.search.offlinesearch.CategoryCondition
import ru.pelraro.search.offlinesearch.Doc
import ru.pelraro.search.offlinesearch.NumericCondition
import ru.pelraro.util.log.Logger

internal class MailOfflineCacheDelegateImpl(
    private val mailMessageMapper: MailMessageMapper,
    private val mailController: MailController,
    private val logger: Logger
) : MailOfflineCacheDelegate {

    /**
     * Nothing is removed here. The call only logs and delegates to the controller's local-change
     * sync.
     */
    override suspend fun clearStorage() {
        logger.info("Local changes sync requested")
        mailController.syncLocalChanges()
    }

    override suspend fun saveResults(key: MailCache.MailCacheKey, result: List<SearchResult.MailLetter>) {
        logger.info("Save requested for ${result.size} messages")
        // The list is passed unchanged. It fits the controller's List<Any> parameter because List
        // is covariant.
        mailController.saveMessages(result)
    }

    override suspend fun loadConditions(mailFiltersData: MailFiltersData): MailOfflineCacheDelegate.ConditionsData {
        logger.info("Mapping filters requested")

        val categoryConditions = mutableListOf<CategoryCondition>()
        val numericConditions = mutableListOf<NumericCondition>()
        val queryFilters = mailMessageMapper.mapFilters(mailFiltersData)
        // Filters are split by type. For example, BooleanFilter("x", true) becomes
        // NumericCondition("x", 1.0) in the numeric list, while a StringFilter goes to the
        // category list.
        queryFilters.forEach { filter ->
            when (filter) {
                is NumericFilter -> numericConditions += filter.toCondition()
                is StringFilter -> categoryConditions += filter.toCategoryCondition()
            }
        }

        return MailOfflineCacheDelegate.ConditionsData(numericConditions, categoryConditions)
    }

    override suspend fun storeDocs(docs: List<Doc>): List<SearchResult.MailLetter> {
        logger.info("Search result mapping requested for ${docs.size} docs")

        val letters = mutableListOf<SearchResult.MailLetter>()

        docs.forEach { doc ->
            val fields = doc.snippets.map { snippet -> snippet.field to snippet.value }.toMap()
            val letter = mailMessageMapper.mapToLetter(fields)

            // Docs the mapper cannot map are logged and dropped. The result can therefore be
            // shorter than docs, but it keeps their order.
            if (letter != null) {
                letters += letter
            } else {
                logger.warn("Search result doc not mapped")
            }
        }

        return letters
    }
}
