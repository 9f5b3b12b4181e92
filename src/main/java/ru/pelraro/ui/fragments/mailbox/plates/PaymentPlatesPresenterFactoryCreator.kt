/*
 * Builds the PaymentPlatesPresenterFactory as a GooglePayPresenterFactoryImpl. Its inputs are the
 * given interactor factories and Google Pay helper, plus app-wide services looked up from the
 * activity's application context.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.app.Activity
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayPresenterFactoryImpl
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.utils.Locator

object PaymentPlatesPresenterFactoryCreator {
    @JvmStatic
    fun create(
        activity: Activity,
        interactorFactory: InteractorFactory,
        googlePayInteractorFactory: GooglePayInteractorFactory,
        googlePayHelper: GooglePayHelper
    ): PaymentPlatesPresenterFactory {
        // Analytics, data manager, configuration and navigator all come from the application
        // context; the activity is used only to obtain it.
        val applicationContext = activity.applicationContext
        return GooglePayPresenterFactoryImpl(
                interactorFactory,
                googlePayInteractorFactory,
                MailAppDependencies.analytics(applicationContext),
                CommonDataManager.from(applicationContext),
                ConfigurationRepository.from(applicationContext),
                Locator.from(applicationContext).locate(PlatesNavigator::class.java),
                googlePayHelper
        )
    }
}
