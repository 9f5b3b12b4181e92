/*
 * Reports that a user started a search to the app's analytics. The tab, unread, attach, date,
 * folder and category values come from SearchAnalyticBase, which reaches the wrapped search
 * through getMailboxSearch.
 */
package ru.pelraro.ui.addressbook.base

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.impl.SearchAnalyticBase

class StartSearchAnalytic(
    private val mailboxSearch: MailboxSearch,
) : SearchAnalyticBase() {
    override fun getMailboxSearch() = mailboxSearch

    fun sendStartSearchAnalytic(context: Context) =
        MailAppDependencies.analytics(context)
            .sendUserStartSearch(tab, unread, attach, date, folder, category)
}
