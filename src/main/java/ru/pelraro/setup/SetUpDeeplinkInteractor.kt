/*
 * Supplies the DeeplinkInteractor implementation, built on a store that wraps a validator.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.deeplink.DeeplinkInteractorImpl
import ru.pelraro.deeplink.DeeplinkStoreImpl
import ru.pelraro.deeplink.DeeplinkValidatorImpl

internal class SetUpDeeplinkInteractor : SetUpServiceLazy<DeeplinkInteractor>(DeeplinkInteractor::class.java) {
    /**
     * The application argument is not used here.
     */
    override fun onCreateServiceImpl(application: MailApplication): DeeplinkInteractor {
        return DeeplinkInteractorImpl(
                DeeplinkStoreImpl(DeeplinkValidatorImpl()))
    }
}
