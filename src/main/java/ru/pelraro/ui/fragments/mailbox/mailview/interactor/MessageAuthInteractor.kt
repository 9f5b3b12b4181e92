/*
 * Exposes a read-only flow with the OAuth token for the current mailbox profile. The token is read
 * once, when the interactor is built, and is null whenever OAuth is disabled in
 * AuthenticatorConfig.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import android.accounts.Account
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.logic.content.DataManager
import javax.inject.Inject

@ViewModelScoped
class MessageAuthInteractor @Inject constructor(
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val authConfig: AuthenticatorConfig
) {
    
    val authDataFlow: StateFlow<AuthData> = MutableStateFlow(AuthData(getAuthToken()))

    private fun getAuthToken(): String? {
        return if (authConfig.isOAuthEnabled) {
            // The Account is keyed by the profile login. Because login is a getter with no backing
            // field, it already works while the initializer of authDataFlow runs, even though it
            // is declared below.
            val account = Account(login, "com.my.mail")
            accountManager.peekAuthToken(account, "ru.pelraro.oauth2.access")
        } else {
            null
        }
    }

    private val login: String
        get() = dataManager.mailboxContext.profile.login

    data class AuthData(
        val authToken: String?
    )
}
