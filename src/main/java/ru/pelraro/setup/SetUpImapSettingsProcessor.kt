/*
 * Supplies the ImapSettingsProcessor service, built on the ImapSettingsRepository found through
 * the Locator. That repository has to be registered before the processor is first created.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.imap.ImapSettingsRepository
import ru.pelraro.logic.auth.ImapSettingsProcessor
import ru.pelraro.utils.Locator

class SetUpImapSettingsProcessor :
    SetUpServiceLazy<ImapSettingsProcessor>(ImapSettingsProcessor::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): ImapSettingsProcessor =
        ImapSettingsProcessor(
            Locator.locate(application, ImapSettingsRepository::class.java)
        )
}
