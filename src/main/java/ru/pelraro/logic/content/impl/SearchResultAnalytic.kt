/*
 * Flattens one MailboxSearch into eight plain values for one analytics call.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.analytics.MailAppDependencies

/**
 * Reports what a server search looked for and whether it found anything.
 */
class SearchResultAnalytic(private val search: MailboxSearch) {

    fun sendAnalytics(context: Context) {
        val folder = search.mailBoxFolder
        // Either date bound alone makes the search count as a range.
        val hasDate = search.beginDate != null || search.endDate != null
        // Null filters count as false; the category falls back from search to transaction
        // category, then to an empty string.
        MailAppDependencies.analytics(context).sendMailboxSearchResultAnalytics(
            search.serverItemsCount > 0,
            if (search.searchText.isNullOrEmpty()) "filters" else "text",
            search.unread == true,
            search.withAttachments == true,
            if (hasDate) "range" else "any",
            folder != null,
            folder?.id?.toString(),
            (search.searchCategory ?: search.transactionCategory)?.toString().orEmpty()
        )
    }
}
