/*
 * Supplies the ProviderSearcher service as a ProviderSearcherImpl over the ImapSettingsRepository
 * from the Locator. That repository must be registered before a searcher is built.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.imap.ImapSettingsRepository
import ru.pelraro.data.cmd.imap.ProviderSearcher
import ru.pelraro.data.cmd.imap.ProviderSearcherImpl
import ru.pelraro.utils.Locator

class SetUpImapProviderSearcher : SetUpServiceLazy<ProviderSearcher>(ProviderSearcher::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): ProviderSearcher = ProviderSearcherImpl(Locator.locate(application, ImapSettingsRepository::class.java))
}
