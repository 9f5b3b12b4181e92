/*
 * Supplies the UniversalLinkManager service through onCreateServiceImpl. It collects the app
 * analytics and the configuration repository, has the handlers factory build link handlers from
 * that configuration, and passes both into the manager implementation.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.universallink.UniversalLinkHandlersFactory
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.universallink.UniversalLinkManagerImpl
import ru.pelraro.utils.Locator

class SetUpUniversalLinkManager : SetUpServiceLazy<UniversalLinkManager>(UniversalLinkManager::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): UniversalLinkManager {
        val analytics = MailAppDependencies.analytics(application)
        val configurationRepository = Locator.locate(application, ConfigurationRepository::class.java)
        // UniversalLinkHandlersFactory is referenced as a Kotlin object, so no factory instance is
        // constructed here.
        val factory = UniversalLinkHandlersFactory
        // The handler set depends on the configuration passed in, so the repository must already
        // be registered with Locator before this service is created.
        val handlers = factory.createHandlers(application, configurationRepository)
        return UniversalLinkManagerImpl(application, analytics, handlers)
    }
}
