/*
 * Gets a new session after the server rejects one. It builds the no-auth info from the login, auth
 * policy, token type and old token, and runs the auth command that info yields, waiting on the
 * request arbiter for its status. The status becomes a Result. An OK status with a non-empty
 * String token becomes a TornadoSession of the same type and policy. Every other outcome becomes a
 * SessionError.
 */
package ru.pelraro.serverapi.retrofit.session

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AccountManagerSettings
import ru.pelraro.serverapi.MailCommandStatus

/**
 * Gets a new token for an account whose session the server rejected, by running the account's
 * token refresh command.
 */
class TokenRepository(
    private val context: Context,
    private val noAuthInfoCreator: NoAuthInfoCreator,
    accountManagerSettings: AccountManagerSettings,
    private val requestArbiter: RequestArbiter
) {

    fun refreshToken(login: String, authName: String, tokenType: String, authToken: String?): Result<Session, SessionError> {
        val noAuthInfo = noAuthInfoCreator.createNoAuthInfo(login, authName, tokenType, authToken)
        val command = noAuthInfo.createAuthCommand(context)
        val status = try {
            command.execute(requestArbiter).getOrThrow()
        } catch (e: InterruptedException) {
            // Catching the exception clears the interrupt flag, so it is set again here for code
            // further up. The interruption is reported as a connection error.
            Thread.currentThread().interrupt()
            return Result.failureWith(SessionError.ConnectionError)
        } catch (e: Exception) {
            return Result.failureWith(SessionError.Unexpected)
        }
        return when (status) {
            is CommandStatus.OK<*> -> {
                val token = status.data as? String
                // An OK status whose data is null, not a String, or an empty string still carries
                // no token, so it is reported as NoAuth for this login.
                if (token.isNullOrEmpty()) {
                    Result.failureWith(SessionError.NoAuth(login))
                } else {
                    Result.successWith(TornadoSession(login, token, tokenType, authName))
                }
            }
            is MailCommandStatus.SWITCH_TO_IMAP -> Result.failureWith(SessionError.SwitchToImap(status.data.orEmpty()))
            is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<*> -> Result.failureWith(SessionError.ConnectionError)
            else -> Result.failureWith(SessionError.NoAuth(login))
        }
    }
}
