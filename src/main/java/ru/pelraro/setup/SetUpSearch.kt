/*
 * Registers a SearchConfig in the Locator as a lazy entry, built from the configuration's search
 * settings. It also hands SearchDependencies the search initialization executor and the mail view
 * holder factory provider.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.search.SearchConfigImpl
import ru.pelraro.portal.kit.search.SearchInitializationExecutorImpl
import ru.pelraro.portal.kit.search.view_holder.MailViewHolderFactoryProviderImpl
import ru.pelraro.search.SearchDependencies
import ru.pelraro.utils.Locator

class SetUpSearch : SetUp {
    override fun setUp(app: MailApplication) {
        val locator = Locator.from(app)
        // The configuration is read inside createSearchConfig, so its searchConfig value is taken
        // when the lambda runs, not when setUp registers it.
        locator.registerLazy(SearchConfig::class.java) { createSearchConfig(app) }
        SearchDependencies.setup(
            SearchInitializationExecutorImpl(app),
            MailViewHolderFactoryProviderImpl()
        )
    }

    private fun createSearchConfig(app: MailApplication): SearchConfigImpl {
        val searchConfig = ConfigurationRepository.from(app).configuration.searchConfig
        return SearchConfigImpl(searchConfig)
    }
}
