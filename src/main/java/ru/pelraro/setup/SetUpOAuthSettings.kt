/*
 * Copies the OAuth flag from configuration into every app account. setUp registers a listener on
 * InitConfigurationRepoManager, and each time it reports an actual configuration,
 * syncOAuthSettings writes isOAuthEnabled as account user data.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager

internal class SetUpOAuthSettings : SetUp {

    private fun syncOAuthSettings(app: MailApplication) {
        val configuration = ConfigurationRepository.from(app).configuration
        // Nothing is written while issueTime is zero. Otherwise each account gets oauth_enabled as
        // the string "true" or "false".
        if (configuration.issueTime != 0L) {
            val accountManager = Authenticator.getAccountManagerWrapper(app)
            accountManager.apply {
                for (account in appAccounts) {
                    setUserData(
                        account,
                        "oauth_enabled",
                        configuration.isOAuthEnabled.toString()
                    )
                }
            }
        }
    }

    override fun setUp(app: MailApplication) {
        InitConfigurationRepoManager.from(app).apply {
            addActualConfigurationListener {
                syncOAuthSettings(app)
            }
        }
    }
}
