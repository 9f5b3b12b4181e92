/*
 * Supplies an access token by peeking the account manager wrapper for the active login's account;
 * the result is an empty string when no login is active or the peek returns null.
 */
package ru.pelraro.logic.content

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper

internal class DefaultAuthTokenProvider(private val accountManagerWrapper : AccountManagerWrapper
                                      , private val dataManager: DataManager) : AuthTokenProvider {
    private val loginOrEmpty: String get() = dataManager.activeLogin ?: ""

    override fun getAuthToken(): String {
        var authToken: String? = null
        val login = loginOrEmpty
        if (login.isNotEmpty()) {
            val account = Account(login, "com.my.mail")
            authToken = accountManagerWrapper.peekAuthToken(account, "ru.pelraro.oauth2.access")
        }

        return authToken ?: ""
    }
}
