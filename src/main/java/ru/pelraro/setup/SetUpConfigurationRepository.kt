/*
 * Builds the configuration repository and registers the same instance as the
 * ActualConfigurationLoader, so both interfaces resolve to one object.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ActualConfigurationLoader
import ru.pelraro.config.ConfigStorageFactoryImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

internal class SetUpConfigurationRepository
    : SetUpService<ConfigurationRepository>(ConfigurationRepository::class.java) {

    // Needs a RequestArbiter that is already locatable when this runs; the repository also gets a
    // storage factory and a time source.
    override fun onCreateServiceImpl(application: MailApplication): ConfigurationRepository {
        val configurationRepo = ConfigurationRepositoryImpl(
            application,
            ConfigStorageFactoryImpl(application),
            Locator.locate(application, RequestArbiter::class.java),
            TimeUtils.Time.from(application)
        )
        // Registering here lets code that asks for the loader reach the same repository that the
        // service base exposes.
        Locator.from(application).register(ActualConfigurationLoader::class.java, configurationRepo)
        return configurationRepo
    }
}
