package ru.pelraro.ui.fragments.mailbox.filter.searchfactory

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch

/**
 * Builds the search that lists a folder's mails through one filter.
 */
interface FilterSearchFactory {
    fun createSearch(folder: MailBoxFolder): MailboxSearch
}
