/*
 * Maps a mail command status to a ConnectionResult that wraps an AuthApiResult, and unwraps an
 * ExecutionResult into its value. Callers first take the CommandStatus out of an ExecutionResult
 * with successOrThrow, then pass it to asApiResult or toConnectionResult. Only the retry-limit
 * status becomes Timeout. Auth-related statuses become the matching AuthApiResult inside Success,
 * and every other status goes through the caller's handler.
 */
package ru.pelraro.logic.profile

import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.MailCommandStatus

/**
 * Any status not handled as an auth or retry outcome yields Success(AuthApiResult.Success(Unit)),
 * because the handler returns Unit.
 */
fun CommandStatus<*>.asApiResult(): ConnectionResult<AuthApiResult<Unit>> {
    return toConnectionResult { }
}

fun <T> CommandStatus<*>.toConnectionResult(
    handle: (CommandStatus<*>) -> T
): ConnectionResult<AuthApiResult<T>> {
    // The handler runs only in the else branch. For example, NO_AUTH yields
    // Success(NoAuth(noAuthInfo)) without calling it, while an unlisted status yields
    // Success(AuthApiResult.Success(handle(this))).
    return when (this) {
        is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED ->
            ConnectionResult.Timeout()
        is MailCommandStatus.NO_AUTH_TWO_STEP_REQUIRED -> {
            val apiResult: AuthApiResult<T> = AuthApiResult.TwoStepRequired(noAuthInfo)
            ConnectionResult.Success(apiResult)
        }
        is MailCommandStatus.NO_AUTH_BIND_REQUIRED -> {
            val apiResult: AuthApiResult<T> = AuthApiResult.BindRequired(noAuthInfo)
            ConnectionResult.Success(apiResult)
        }
        is NetworkCommandStatus.NO_AUTH -> {
            val apiResult: AuthApiResult<T> = AuthApiResult.NoAuth(noAuthInfo)
            ConnectionResult.Success(apiResult)
        }
        is NetworkCommandStatus.NO_AUTH_MULTIPLE -> {
            val apiResult: AuthApiResult<T> = AuthApiResult.NoAuthMultiple(data as List<NoAuthInfo>)
            ConnectionResult.Success(apiResult)
        }
        is NetworkCommandStatus.BAD_SESSION -> {
            val apiResult: AuthApiResult<T> = AuthApiResult.BadSession(noAuthInfo)
            ConnectionResult.Success(apiResult)
        }
        else -> {
            val apiResult: AuthApiResult<T> = AuthApiResult.Success(handle(this))
            ConnectionResult.Success(apiResult)
        }
    }
}

/**
 * The value of a successful execution; a failed, cancelled or interrupted one is thrown.
 */
fun <R> ExecutionResult<R>.successOrThrow(): R = when (this) {
    is ExecutionResult.Success -> value
    is ExecutionResult.Exception -> throw exception ?: IllegalStateException("Command failed")
    is ExecutionResult.Cancelled -> throw exception
    is ExecutionResult.Interrupted -> throw exception
}
