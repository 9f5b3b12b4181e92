/*
 * Supplies the NetworkRequirementManager for SetUpService, built over the app's
 * ConfigurationRepository rather than over a configuration snapshot.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.work.ConfigurationNetworkRequirementManager
import ru.pelraro.utils.work.NetworkRequirementManager

internal class SetUpNetworkRequirementManger : SetUpService<NetworkRequirementManager>(
    NetworkRequirementManager::class.java
) {

    override fun onCreateServiceImpl(application: MailApplication): NetworkRequirementManager {
        val configurationRepository = ConfigurationRepository.from(application)
        return ConfigurationNetworkRequirementManager(configurationRepository)
    }
}
