/*
 * Supplies AsserterConfigFactoryImpl, built with the application, as the AsserterConfigFactory
 * implementation that SetUpService obtains through onCreateServiceImpl.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.util.asserter.AsserterConfigFactoryImpl

class SetUpAsserterConfigFactory : SetUpService<AsserterConfigFactory>(AsserterConfigFactory::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): AsserterConfigFactory {
        return AsserterConfigFactoryImpl(application)
    }
}
