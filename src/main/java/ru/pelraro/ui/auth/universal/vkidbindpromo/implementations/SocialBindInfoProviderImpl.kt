/*
 * Decides whether an email login has a bound account of either checked kind: it reads the stored
 * access token for the login, awaits the bound-accounts lookup through the invoker and wrapper,
 * and scans the returned ids.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.accounts.Account

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

internal class SocialBindInfoProviderImpl(
    private val accountManagerWrapper: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger
) : SocialBindInfoProvider {

    private fun getAccessToken(emailLogin: String): String? {
        return accountManagerWrapper.peekAuthToken(Account(emailLogin, "ru.pelraro"), "ru.pelraro.oauth2.access")
    }

    private fun hasVkOrEsiaAccount(listOfAccounts: List<SocialAccount>): Boolean {
        return listOfAccounts.any { it.accountId.endsWith("@vk") || it.accountId.endsWith("@esia") }
    }

    override suspend fun hasBind(emailLogin: String): Boolean? {
        // No stored token gives null, not false, so callers can tell unknown from unbound.
        val token = getAccessToken(emailLogin) ?: return null
        val invoker = CredentialsExchangerInvoker(credentialsExchanger, token, emailLogin)
        val wrapper = GetSocialAccountsBoundToEmailSuspendWrapper()
        val res = wrapper.invokeWithCallBack(invoker)
        // A Fail also yields false, so a lookup error looks the same as having no bind.
        val hasBind = (res as? GetAccountsListResponse.Success)?.let { successResponse ->
            hasVkOrEsiaAccount(successResponse.listOfAccounts)
        } ?: return false
        return hasBind
    }

    companion object
}
