package ru.pelraro.data.cmd.server.calls

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Logger

/**
 * Signs calls API requests with the session's OAuth token as a Bearer header, the way the app's
 * other token-authorized HTTP requests send it. Authorized means the active login still has an
 * account in the account manager.
 */
class CallsAuthProviderImpl(
    private val accountManager: AccountManagerWrapper,
    private val dataManager: DataManager,
    private val logger: Logger
) : CallsAuthProvider {

    override val authStore: CallsAuthProvider.AuthStore = object : CallsAuthProvider.AuthStore {}

    override val isAuthorized: Boolean
        get() {
            val login = dataManager.activeLogin ?: return false
            return accountManager.appAccounts.any { it.name == login }
        }

    override fun getAuthHeaders(authToken: String): Map<*, *> {
        if (authToken.isEmpty()) {
            logger.w("No auth token for calls request")
            return emptyMap<String, String>()
        }
        return mapOf("Authorization" to "Bearer $authToken")
    }
}
