package ru.pelraro.serverapi.retrofit.session

import android.accounts.Account
import android.text.TextUtils
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.serverapi.AccountManagerSettings

/**
 * Provider, which can return the auth token for needed account from Android's [AccountManager].
 *
 * @param accountManager the instance of account manager
 * @param accountManagerSettings the settings of the account manager
 */
class TokenProvider(
    private val accountManager: AccountManagerWrapper,
    accountManagerSettings: AccountManagerSettings
) {
    /**
     * Try to retrieve the token from account manager for needed account.
     *
     * @param login the unique login of the account, for which token should be retrieved
     * @param tokenType the type of the token
     * @param authName the name of the auth policy
     *
     * @return the retrieved token from account manager if it exists
     * @throws BadSessionException if the token wasn't found in account manager's storage
     */
    @Throws(BadSessionException::class)
    fun getAuthToken(login: String, tokenType: String, authName: String): String {
        // The account is built from login plus this provider's account type. A login alone does
        // not identify it.
        val account = Account(login, accountType)

        // Peeks only the cached token. No network fetch or user prompt happens here.
        val token = accountManager.peekAuthToken(account, tokenType)

        // Null and empty tokens are both rejected.
        if (TextUtils.isEmpty(token)) {
            throw BadSessionException("Unable to get auth token from AccountManager", login, tokenType, authName)
        }

        return token
    }

    /**
     * Read once at construction. Later changes to the settings are not seen.
     */
    val accountType: String = accountManagerSettings.accountType
}
