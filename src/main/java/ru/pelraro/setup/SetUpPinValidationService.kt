/*
 * Registers the PIN account repository and the PIN validation service in Locator. setUp binds each
 * interface to a lambda, so PinAccountRepositoryImpl and PinValidationServiceImpl are constructed
 * only when Locator calls those factories.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.auth.Authenticator
import ru.pelraro.pin.PinAccountRepository
import ru.pelraro.pin.PinValidationService
import ru.pelraro.util.pin.PinAccountRepositoryImpl
import ru.pelraro.util.pin.PinValidationServiceImpl
import ru.pelraro.utils.Locator

internal class SetUpPinValidationService : SetUp {

    /**
     * The repository wraps the account manager wrapper, while the validation service gets the app
     * itself. registerLazy exposes both under their interfaces.
     */
    private fun createAccountRepository(app: MailApplication): PinAccountRepositoryImpl {
        val authenticatorWrapper = Authenticator.getAccountManagerWrapper(app)
        return PinAccountRepositoryImpl(authenticatorWrapper)
    }

    private fun createValidationService(app: MailApplication): PinValidationServiceImpl {
        return PinValidationServiceImpl(app)
    }

    override fun setUp(app: MailApplication) {
        val entryPoint = Locator.from(app)
        entryPoint.registerLazy(PinAccountRepository::class.java) {
            createAccountRepository(app)
        }
        entryPoint.registerLazy(PinValidationService::class.java) {
            createValidationService(app)
        }
    }
}
