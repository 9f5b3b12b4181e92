package ru.pelraro.ui.fragments.mailbox.filter.searchfactory

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch

/**
 * The default filter: the whole folder, no extra criterion.
 */
class AllFilterFactory : FilterSearchFactory {
    override fun createSearch(folder: MailBoxFolder): MailboxSearch =
        MailboxSearch.Builder().setFolder(folder).build()
}
