/*
 * Initialises the consent manager once the actual configuration is available, not during setup
 * itself.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.consent.ConsentManager

internal class SetUpConsentManager : SetUp {
    private fun applyConsent(app: MailApplication) {
        ConsentManager.getInstance(app).init()
    }

    override fun setUp(app: MailApplication) {
        // Only the listener is added now; ConsentManager.init runs when the manager notifies
        // actual-configuration listeners.
        InitConfigurationRepoManager.from(app).addActualConfigurationListener { applyConsent(app) }
    }
}
