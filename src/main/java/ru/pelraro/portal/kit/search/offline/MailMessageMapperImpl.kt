/*
 * Converts between the offline search's field maps and mail letters, and turns mail search filters
 * into query filters. Both directions need an active login. Letter mapping returns null without
 * one, while filter mapping throws. A single FolderCache serves both letter mapping and the
 * default folder list used when no folder is chosen.
 */
package ru.pelraro.portal.kit.search.offline

import java.util.regex.Pattern
import ru.pelraro.data.cmd.database.DelimiterReplacer
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.search.offline.mapping.FieldMappingException
import ru.pelraro.portal.kit.search.offline.mapping.FolderCache
import ru.pelraro.portal.kit.search.offline.mapping.MailSearchDtoMapper
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.MailFiltersData.SearchType
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.data.BooleanFilter
import ru.pelraro.search.offline.data.DateFilter
import ru.pelraro.search.offline.data.LongFilter
import ru.pelraro.search.offline.data.QueryFilter
import ru.pelraro.search.offline.data.StringFilter
import ru.pelraro.util.log.Log

internal class MailMessageMapperImpl(
    private val dataManager: CommonDataManager
) : MailMessageMapper {

    /**
     * Created once per mapper and shared by letter mapping and getFolderIds.
     */
    private val folderCache: FolderCache = FolderCache(dataManager, log)
    /**
     * Matches one whitespace character, so "ivan petrov" splits into two parts.
     */
    private val spacePattern: Pattern = Pattern.compile("[\\s]")

    override fun mapToLetter(fieldValues: Map<String, Any>): SearchResult.MailLetter? {
        // A fresh mapper is built for each document.
        val dtoMapper = MailSearchDtoMapper()
        // The doc's fields are read as text.
        val values = fieldValues.mapValues { it.value.toString() }
        val id = dtoMapper.getId(values)
        log.d("Map values for $id")

        // The login is only checked here, not passed on.
        val account: String? = dataManager.activeLogin
        if (account === null) {
            log.e("Account must not be null")
            return null
        }

        // Only FieldMappingException is turned into null. Other exceptions reach the caller.
        return try {
            dtoMapper.toMailLetter(values, folderCache)
        } catch (e: FieldMappingException) {
            log.e("Map values error for id=$id", e)
            null
        }
    }

    override fun mapFilters(mailFiltersData: MailFiltersData): List<QueryFilter> {
        log.d("Filter mapping requested: $mailFiltersData")

        // Unlike mapToLetter, a missing login throws here.
        val account = dataManager.activeLogin ?: error("Active login is null")

        val filters = ArrayList<QueryFilter>()
        // Every filter list starts with the account restriction.
        filters.add(StringFilter("account", account))

        // Sender and recipient queries become one filter per word, while a subject query stays one
        // filter. Other search types add no text filter.
        when (mailFiltersData.searchType) {
            SearchType.FROM -> {
                filters.addAll(buildTextFilters(mailFiltersData.query, "from_full_index"))
            }
            SearchType.TO -> {
                filters.addAll(buildTextFilters(mailFiltersData.query, "to_full_index"))
            }
            SearchType.SUBJECT -> {
                filters.add(StringFilter("theme_index", mailFiltersData.query, true))
            }
            else -> {
            }
        }

        val beginDateMillis = mailFiltersData.beginDateMillis
        val endDateMillis = mailFiltersData.endDateMillis
        // A range needs both ends. A single bound is dropped.
        if (beginDateMillis !== null && endDateMillis !== null) {
            filters.add(DateFilter("date", beginDateMillis, endDateMillis))
        }
        // These flags add a filter only when set, so false means no restriction rather than
        // matching false values.
        if (mailFiltersData.isFlagged) {
            filters.add(BooleanFilter("is_flagged", mailFiltersData.isFlagged))
        }
        if (mailFiltersData.isUnread) {
            filters.add(BooleanFilter("is_new", mailFiltersData.isUnread))
        }
        if (mailFiltersData.isWithAttachments) {
            filters.add(BooleanFilter("has_attach", mailFiltersData.isWithAttachments))
        }
        mailFiltersData.transactionCategoryId.let { categoryId ->
            if (categoryId !== null) {
                filters.add(StringFilter("transaction_category", categoryId))
            }
        }

        // A chosen folder gives one filter. Otherwise there is one filter per regular folder, for
        // example three filters for Inbox, Sent and Drafts.
        mailFiltersData.folderId.let { folderId ->
            if (folderId !== null) {
                filters.add(LongFilter("mFolder", folderId.toLong()))
            } else {
                getFolderIds().forEach { folder ->
                    filters.add(LongFilter("mFolder", folder))
                }
            }
        }

        return filters
    }

    private fun buildTextFilters(query: String, fieldName: String): MutableList<QueryFilter> {
        val fieldFilters = ArrayList<QueryFilter>()
        // The query is normalized before splitting, so the words come from the normalized text.
        val normalizedQuery = DelimiterReplacer.normalize(query)
        spacePattern.split(normalizedQuery).forEach { queryPart ->
            fieldFilters.add(StringFilter(fieldName, queryPart, true))
        }
        return fieldFilters
    }

    private fun getFolderIds(): List<Long> {
        return folderCache.getAllFolders().filter { folder -> isRegularFolder(folder) }.map { folder -> folder.id }
    }

    private fun isRegularFolder(folder: MailBoxFolder): Boolean {
        // A regular folder has access type 0 and is neither trash nor spam.
        return folder.accessType == 0 && !ContextualMailBoxFolder.isTrash(folder) && !ContextualMailBoxFolder.isSpam(folder)
    }

    companion object {

        private val log = Log.getLog("MailMessageMapperImpl")
    }
}
