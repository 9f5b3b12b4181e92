/*
 * Supplies the ChildAccountsAuthManager implementation to the lazy service base, keyed by the
 * ChildAccountsAuthManager class.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.sync.ChildAccountsAuthManager

internal class SetUpChildAccountsAuthManager : SetUpServiceLazy<ChildAccountsAuthManager>(
    ChildAccountsAuthManager::class.java
) {
    /**
     * The manager is built directly from the application, with no other dependencies.
     */
    override fun onCreateServiceImpl(application: MailApplication) =
        ChildAccountsAuthManager(application)
}
