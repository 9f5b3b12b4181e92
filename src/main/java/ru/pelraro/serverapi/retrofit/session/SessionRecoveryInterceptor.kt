/*
 * Retries an OkHttp call whenever the downstream chain throws RequestSessionException, and tries
 * to repair the session between attempts. User and token errors first invalidate the stale token,
 * bad sessions go straight to a refresh, and bind or two-step cases give up with NoAuth. A refresh
 * runs only for an existing account not marked unauthorized, and TokenRepository supplies its
 * result. Cases that cannot be recovered are thrown as SessionException wrapping the SessionError.
 */
package ru.pelraro.serverapi.retrofit.session

import android.accounts.Account
import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.serverapi.AccountManagerSettings

/**
 * Interceptor, which helps to handle broken sessions and recover from this state.
 *
 * @param accountManager the instance of the account manager, needed to check the account
 * data and to invalidate broken tokens
 * @param accountManagerSettings the settings of the account manager
 * @param tokenRepository the repository, which refreshes the token of the account
 */
class SessionRecoveryInterceptor(
    private val accountManager: AccountManagerWrapper,
    private val accountManagerSettings: AccountManagerSettings,
    private val tokenRepository: TokenRepository
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Starts with three tries, and each successful recovery re-enters with one fewer.
        return proceedWithRecovery(chain, SESSION_RETRY_LIMIT)
    }

    private fun proceedWithRecovery(chain: Interceptor.Chain, tries: Int): Response {
        val request = chain.request()

        return try {
            chain.proceed(request)
        } catch (exception: RequestSessionException) {
            // A success re-sends the whole request with one less try. With a limit of 3, the
            // request can be sent four times, and the fourth failure reaches tries 0 and becomes
            // Unexpected.
            when (val result = handleRequestException(exception, tries)) {
                is Result.Success -> proceedWithRecovery(chain, tries - 1)
                is Result.Failure -> throw SessionException(result.error)
            }
        }
    }

    private fun handleRequestException(
        exception: RequestSessionException,
        tries: Int
    ): Result<Session, SessionError> {
        if (tries < 1) return Result.failureWith(SessionError.Unexpected)

        // Without a login there is no account to check, so NoAuth is reported with an empty login.
        val login = exception.login ?: return Result.failureWith(SessionError.NoAuth(""))

        return when (exception.reason) {
            RequestSessionException.Reason.User, RequestSessionException.Reason.Token -> {
                // User and token errors drop the cached token first; a null token skips
                // invalidation.
                invalidateToken(exception.token)
                resolveSession(login, exception.authName, exception.tokenType, exception.token)
            }
            RequestSessionException.Reason.BadSession ->
                resolveSession(login, exception.authName, exception.tokenType, exception.token)
            RequestSessionException.Reason.BindRequired, RequestSessionException.Reason.TwoStepRequired ->
                Result.failureWith(SessionError.NoAuth(login))
        }
    }

    private fun resolveSession(
        login: String,
        authName: String,
        tokenType: String,
        authToken: String?
    ): Result<Session, SessionError> {
        val account = Account(login, accountManagerSettings.accountType)

        return when {
            // An account missing from the app's account list is treated as unexpected rather than
            // as needing a login.
            !hasAppAccount(accountManager, account) -> Result.failureWith(SessionError.Unexpected)

            isAuthorized(accountManager, account) ->
                tokenRepository.refreshToken(login, authName, tokenType, authToken)
            else -> Result.failureWith(SessionError.NoAuth(login))
        }
    }

    private fun invalidateToken(token: String?) {
        token?.let { t ->
            accountManager.invalidateAuthToken(accountManagerSettings.accountType, t)
        }
    }

    private fun hasAppAccount(accountManager: AccountManagerWrapper, account: Account): Boolean {
        return accountManager.appAccounts.contains(account)
    }

    private fun isAuthorized(accountManager: AccountManagerWrapper, account: Account): Boolean {
        // The account counts as authorized unless this user data equals the unauthorized marker,
        // so missing (null) data also counts as authorized.
        val userData = accountManager.getUserData(account, "key_unauthorized")
        return !TextUtils.equals(userData, "value_unauthorized")
    }

    private companion object {
        /**
         * How many times we would try to resolve the broken session case.
         */
        const val SESSION_RETRY_LIMIT = 3
    }
}
