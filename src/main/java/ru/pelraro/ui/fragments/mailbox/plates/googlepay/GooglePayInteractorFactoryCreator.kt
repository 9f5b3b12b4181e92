/*
 * Assembles a GooglePayInteractorFactory from app-wide objects reached through the activity's
 * application context. These are the data manager, the configuration repository and the analytics
 * agent found through the Locator. They are wrapped into the network repository, the configuration
 * repository and the analytics implementation. The factory receives those together with the
 * caller's interactor obtainer. Each call builds new repository objects.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import android.app.Activity
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactoryImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.utils.Locator

object GooglePayInteractorFactoryCreator {
    @JvmStatic
    fun create(activity: Activity,
               interactorObtainer: InteractorObtainer,
               interactorAccessor: InteractorAccessor) : GooglePayInteractorFactory {
        // Only the application context is taken from the activity, so nothing built here keeps a
        // reference to the activity itself.
        val appContext = activity.applicationContext
        val dataManager = CommonDataManager.from(appContext)
        val configurationRepository = ConfigurationRepository.from(appContext)
        val analyticsAgent = Locator.from(appContext).locate(MailAnalyticInitializer::class.java).mailAnalytic
        val networkRepository = GooglePayNetworkRepositoryImpl(dataManager, interactorAccessor)
        // The configuration repository keeps this Configuration object and does not go back to
        // configurationRepository for a newer one.
        val configuration = configurationRepository.configuration
        val googlePayConfigurationRepository = GooglePayConfigurationRepositoryImpl(configuration)
        val repositoryImpl = GooglePayAnalyticsImpl(analyticsAgent)
        return GooglePayInteractorFactoryImpl(interactorObtainer, networkRepository, googlePayConfigurationRepository, repositoryImpl)
    }
}
