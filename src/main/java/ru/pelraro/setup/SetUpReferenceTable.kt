/*
 * Provides the ReferenceTableStateKeeper service to the SetUpService base by building a
 * ReferenceTableStateKeeperImpl bound to the application.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.util.ReferenceTableStateKeeper
import ru.pelraro.util.ReferenceTableStateKeeperImpl

open class SetUpReferenceTable : SetUpService<ReferenceTableStateKeeper>(ReferenceTableStateKeeper::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): ReferenceTableStateKeeper {
        return ReferenceTableStateKeeperImpl(application)
    }
}
