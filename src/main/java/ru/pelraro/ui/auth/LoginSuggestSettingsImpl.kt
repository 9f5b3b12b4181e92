package ru.pelraro.ui.auth

import ru.pelraro.auth.LoginSuggestFragment
import ru.pelraro.config.Configuration

/**
 * Login suggest settings taken from the configuration. The values are copied, so the settings stay
 * serializable when handed on in a fragment's arguments.
 */
class LoginSuggestSettingsImpl(configuration: Configuration) : LoginSuggestFragment.LoginSuggestSettings {
    private val domainsForSignInSuggests: ArrayList<String> = ArrayList(configuration.domainsForSignInSuggests)
    private val accountManagerTypesForSignInSuggests: ArrayList<String> =
        ArrayList(configuration.accountManagerTypesForSignInSuggests)
    private val accountManagerEnabled: Boolean = configuration.isAccountManagerEnabled
    private val smartLockEnabled: Boolean = configuration.isSmartLockEnabled

    override fun getDomainsForSignInSuggests(): List<String> = domainsForSignInSuggests

    override fun getAccountManagerTypesForSignInSuggests(): List<String> = accountManagerTypesForSignInSuggests

    override fun isAccountManagerEnabled(): Boolean = accountManagerEnabled

    override fun isSmartLockEnabled(): Boolean = smartLockEnabled

    private companion object {
        private const val serialVersionUID = 1L
    }
}
