/*
 * Provides the DesignManager service, built from the application context.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.DesignManagerImpl

internal class SetUpDesignManager : SetUpService<DesignManager>(DesignManager::class.java) {
    /**
     * Uses the application context rather than the application object itself.
     */
    override fun onCreateServiceImpl(application: MailApplication): DesignManager =
            DesignManagerImpl(application.applicationContext)
}
