/*
 * Converts search, mail-filter and cloud-file models into the string values sent as analytics
 * parameters. Most functions are direct mappings. The folderNames and categoryNames tables are
 * shared by two functions: buildMailFilterParams, which lists every active mail filter, and
 * getChangedFilterParam, which names the one filter that changed between two configurations and
 * whether it was turned off. The paging helpers assume fifty results per page.
 */
package ru.pelraro.search.metasearch.util.analytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * Maps displayed folder names to analytics values; the nullable key type lets a missing folder
 * name be looked up directly.
 */
private val folderNames: Map<String?, String> = mapOf(
    "Входящие" to "folder_inbox",
    "Рассылки" to "folder_newsletters",
    "Социальные сети" to "folder_social",
    "Письма себе" to "folder_tomyself",
    "Отправленные" to "folder_sent",
    "Спам" to "folder_spam",
    "Корзина" to "folder_trash"
)

/**
 * Maps transaction category ids to analytics values; ids not listed here have no entry.
 */
private val categoryNames = mapOf(
    "registration" to "category_registration",
    "fees" to "category_fees",
    "event" to "category_events",
    "finance" to "category_finance",
    "travel" to "category_travel",
    "order" to "category_purchases"
)

/**
 * Only TO and FROM have their own values; every other history type reports "all".
 */
fun SearchResult.History.Type.toParam() =
    when (this) {
        SearchResult.History.Type.TO -> "inbox_to"
        SearchResult.History.Type.FROM -> "inbox_from"
        else -> "all"
    }

fun SearchResultUi.Contact.Type.toParam() =
    if (this == SearchResultUi.Contact.Type.CONTACT_SUGGEST) "contacts" else "inbox_from"

/**
 * A directory reports "folder"; a file reports the text after its last dot, or an empty string
 * when the name has no dot, so "report.pdf" gives "pdf".
 */
fun SearchResultUi.CloudFile.toParam() =
    if (isDirective) "folder" else name.substringAfterLast('.', "")

fun SearchResultUi.MailFilters.Type.toAnalyticsMailFilter(): AnalyticsMailFilter =
    when (this) {
        SearchResultUi.MailFilters.Type.ALL -> AnalyticsMailFilter.ALL
        SearchResultUi.MailFilters.Type.TO -> AnalyticsMailFilter.TO
        SearchResultUi.MailFilters.Type.FROM -> AnalyticsMailFilter.FROM
        SearchResultUi.MailFilters.Type.SUBJECT -> AnalyticsMailFilter.SUBJECT
        SearchResultUi.MailFilters.Type.MORE -> AnalyticsMailFilter.MORE
    }

fun Boolean.toParam() =
    if (this) "1" else "0"

/**
 * These values differ from AnalyticsSpellcheckerType: AUTO is "typo" here but "corrected" there.
 */
val SearchResult.Spellchecker.spellcheckerParam: String
    get() = when (type) {
        SearchResult.Spellchecker.Type.AUTO -> "typo"
        SearchResult.Spellchecker.Type.SUGGEST -> "other"
        SearchResult.Spellchecker.Type.MIX -> "mix"
    }

/**
 * SEARCH_SITES is reported as "sites" instead of its own param.
 */
fun AnalyticsSearchInputActionFrom.toSearchFromParam() =
    if (this == AnalyticsSearchInputActionFrom.SEARCH_SITES) "sites"
    else param

/**
 * A null or unlisted name yields the text "null", because toString is called on the nullable
 * lookup result; categoryParam behaves the same way.
 */
private fun folderParam(folderName: String?) =
    folderNames[folderName].toString()

private fun categoryParam(categoryName: String) =
    categoryNames[categoryName].toString()

/**
 * The list starts with the lowercased search type name. Advanced filters are appended only when
 * any is selected, in the fixed order flagged, unread, with_files, date, folder, category.
 */
fun buildMailFilterParams(
    mailFiltersData: MailFiltersData,
    mailFiltersViewState: MailFiltersViewState,
    filtersConfig: AdvancedFiltersView.FiltersConfig?
): List<String> =
    mailFilterParams@ arrayListOf<String>().apply {
        add(mailFiltersViewState.mailFiltersSearchType.name.lowercase(Locale.getDefault()))

        if (mailFiltersViewState.isAnyAdvancedFilterSelected) {
            if (mailFiltersData.isFlagged) add("flagged")
            if (mailFiltersData.isUnread) add("unread")
            if (mailFiltersData.isWithAttachments) add("with_files")

            // A date is reported only when both ends of the range are set.
            if (mailFiltersData.beginDateMillis != null && mailFiltersData.endDateMillis != null) {
                add( "date")
            }

            // The folder comes from the view config, while the category comes from the data model.
            filtersConfig?.folder?.let { add(folderParam(it.name)) }
            mailFiltersData.transactionCategoryId?.let { add(categoryParam(it)) }
        }
    }

// Pages hold 50 results each
fun Int.remainingCountOnPage(pageValue: Int): Int =
    this - (pageValue - 1) * 50

/**
 * Rounds up, so 101 results give 3 pages, 100 give 2, and 0 gives 0.
 */
fun Int.pageCount(): Int =
    if (this % 50 == 0) this / 50 else this / 50 + 1

/**
 * Returns the name of one changed filter and whether it was switched off. The checks run in a
 * fixed priority order and the first match wins, so each call reports only one change.
 */
fun getChangedFilterParam(
    previousFiltersConfig: AdvancedFiltersView.FiltersConfig?,
    currentFiltersConfig: AdvancedFiltersView.FiltersConfig
): Pair<String?, Boolean> =
    if (previousFiltersConfig == null) {
        // With no previous config, the first set filter counts as newly turned on, so the boolean
        // is always false. If nothing is set, the else branch looks up the text "null" and returns
        // (null, false).
        when {
            currentFiltersConfig.isWithAttachments -> Pair("with_files", !currentFiltersConfig.isWithAttachments)
            currentFiltersConfig.isFlagged -> Pair("flagged", !currentFiltersConfig.isFlagged)
            currentFiltersConfig.isUnread -> Pair("unread", !currentFiltersConfig.isUnread)
            currentFiltersConfig.datesRange != null -> Pair("date", false)
            // Folder and category names go through the maps directly, so an unlisted name gives a
            // null first element.
            currentFiltersConfig.folder != null -> Pair(folderNames[currentFiltersConfig.folder?.name], false)
            else -> Pair(categoryNames[currentFiltersConfig.category?.id.toString()], false)
        }
    } else {
        when {
            previousFiltersConfig.isWithAttachments != currentFiltersConfig.isWithAttachments -> Pair("with_files", !currentFiltersConfig.isWithAttachments)
            previousFiltersConfig.isFlagged != currentFiltersConfig.isFlagged -> Pair("flagged", !currentFiltersConfig.isFlagged)
            previousFiltersConfig.isUnread != currentFiltersConfig.isUnread -> Pair("unread", !currentFiltersConfig.isUnread)
            // Removal is reported as true when the new date range is null.
            previousFiltersConfig.datesRange != currentFiltersConfig.datesRange -> Pair("date", currentFiltersConfig.datesRange == null)
            // When a folder is removed, the previous folder's name is used so the event still
            // names it; the flag is true exactly when the current folder is null, and the category
            // branch works the same way.
            previousFiltersConfig.folder != currentFiltersConfig.folder -> Pair(
                folderNames[if (currentFiltersConfig.folder != null) currentFiltersConfig.folder?.name else previousFiltersConfig.folder?.name],
                currentFiltersConfig.folder == null
            )
            else -> Pair(
                categoryNames[(if (currentFiltersConfig.category != null) currentFiltersConfig.category?.id else previousFiltersConfig.category?.id).toString()],
                currentFiltersConfig.category == null
            )
        }
    }

/**
 * Directories and files without a timestamp give an empty string; otherwise the timestamp is
 * formatted as day.month.two-digit-year.
 */
fun SearchResultUi.CloudFile.formatUpdateDate() =
    if (isDirective || updTimestamp == null) "" else SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(Date(updTimestamp))
