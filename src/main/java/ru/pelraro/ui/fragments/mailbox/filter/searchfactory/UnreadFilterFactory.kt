/*
 * Searches the given folder for unread mails only; each call builds a new MailboxSearch.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch

class UnreadFilterFactory : FilterSearchFactory {
    override fun createSearch(folder: MailBoxFolder): MailboxSearch =
        MailboxSearch.Builder().setFolder(folder).setUnread(true).build()
}
