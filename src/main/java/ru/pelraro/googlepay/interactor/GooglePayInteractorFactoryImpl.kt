/*
 * Supplies the Google Pay interactor through the shared InteractorObtainer, building a
 * GooglePayInteractorImpl from the injected repositories and analytics.
 */
package ru.pelraro.googlepay.interactor

import ru.pelraro.googlepay.GooglePayAnalytics
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.march.interactor.InteractorObtainer

class GooglePayInteractorFactoryImpl(
    private val obtainer: InteractorObtainer,
    private val repository: GooglePayNetworkRepository,
    private val config: GooglePayConfigurationRepository,
    private val analytics: GooglePayAnalytics
) : GooglePayInteractorFactory {

    override fun createGooglePayInteractor(): GooglePayInteractor {
        // The instance is looked up by the implementation class, and the lambda only builds a new
        // one. Whether an existing instance is reused is up to the obtainer, and the result is
        // cast to the interface.
        return obtainer.get(GooglePayInteractorImpl::class.java) {
            val interactor = GooglePayInteractorImpl(repository, config, analytics)
            interactor
        } as GooglePayInteractor
    }
}
