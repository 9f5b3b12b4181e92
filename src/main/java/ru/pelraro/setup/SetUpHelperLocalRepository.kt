/*
 * Supplies the LocalHelpersStorage service as a LocalHelpersStorageImpl bound to the application,
 * through SetUpService rather than the lazy base.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.helpers.LocalHelpersStorage
import ru.pelraro.logic.helpers.LocalHelpersStorageImpl

class SetUpHelperLocalRepository : SetUpService<LocalHelpersStorage>(LocalHelpersStorage::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): LocalHelpersStorage =
        LocalHelpersStorageImpl(application)
}
