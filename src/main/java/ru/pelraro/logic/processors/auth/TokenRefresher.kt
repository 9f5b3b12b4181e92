/*
 * Runs one external-token refresh and reduces its outcome to the sealed Result. refresh builds the
 * auth command from NoAuthInfo, requires it to be a RefreshExternalToken, sets whether auth
 * failure should be notified, executes it through the RequestArbiter, and maps the returned status
 * to a Result case.
 */
package ru.pelraro.logic.processors.auth

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.RefreshExternalToken

class TokenRefresher(
    private val context: Context,
    private val requestArbiter: RequestArbiter
) {

    sealed class Result {
        object Success : Result()
        object Error : Result()
        object RetryLimitExceeded : Result()
        data class InvalidLogin(val login: String) : Result()
        object AuthCancelled : Result()
        object SwitchToImap : Result()
    }

    suspend fun refresh(noAuthInfo: NoAuthInfo, notifyAuthFailure: Boolean): Result {
        val command = noAuthInfo.createAuthCommand(context)
        // Throws IllegalArgumentException when the NoAuthInfo produces any other command type,
        // before anything is executed.
        require (command is RefreshExternalToken) {
            "RefreshExternalToken class expected"
        }
        command.setNotifyAuthFailure(notifyAuthFailure)

        val result = command.execute(requestArbiter).await()
        // A failed or cancelled execution has no status and maps to Error below.
        return when (val status = (result as? ExecutionResult.Success<*>)?.value as? CommandStatus<*>) {
            is CommandStatus.OK -> {
                Result.Success
            }
            is MailCommandStatus.SWITCH_TO_IMAP -> {
                Result.SwitchToImap
            }
            is NetworkCommandStatus.ERROR_INVALID_LOGIN -> {
                // The status data is cast to String, so non-string data throws ClassCastException
                // here.
                Result.InvalidLogin(status.data as String)
            }
            else -> {
                // Only auth cancellation and the retry limit get their own cases here; every other
                // status, including null, becomes Error.
                when {
                    status is NetworkCommandStatus.AUTH_CANCELLED ->
                        Result.AuthCancelled
                    status is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED ->
                        Result.RetryLimitExceeded
                    else ->
                        Result.Error
                }
            }
        }
    }
}
