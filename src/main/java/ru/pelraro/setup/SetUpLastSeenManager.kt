/*
 * Supplies the LastSeenManager service as a LastSeenManagerImpl built from the common data manager
 * and the app configuration.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.base.LastSeenManagerImpl

internal class SetUpLastSeenManager :
    SetUpServiceLazy<LastSeenManager>(LastSeenManager::class.java) {
    override fun onCreateServiceImpl(app: MailApplication): LastSeenManager =
        CommonDataManager.from(app).let {
            LastSeenManagerImpl(
                it,
                ConfigurationRepository.from(app).configuration
            )
        }
}
