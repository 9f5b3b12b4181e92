/*
 * Converts between search models and offline-index data, in both directions.
 */
package ru.pelraro.search.offline.configurator

import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.data.QueryFilter

interface MailMessageMapper {
    /**
     * Returning null makes the delegate log a warning and skip that doc.
     */
    fun mapToLetter(fieldValues: Map<String, Any>): SearchResult.MailLetter?

    fun mapFilters(mailFiltersData: MailFiltersData): List<QueryFilter>
}
