/*
 * Holds one mail search request: the query text, which field it matches, flag filters, and
 * optional date, folder and category limits.
 */
package ru.pelraro.search.metasearch.data.model

data class MailFiltersData (
    val query: String,
    val searchType: SearchType,
    val isWithAttachments: Boolean,
    val isFlagged: Boolean,
    val isUnread: Boolean,
    val beginDateMillis: Long?,
    val endDateMillis: Long?,
    val folderId: Long?,
    val transactionCategoryId: String?
) {
    enum class SearchType { ALL, FROM, TO, SUBJECT }
}
