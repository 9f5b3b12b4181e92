package ru.pelraro.serverapi.retrofit

import android.content.Context
import kotlinx.coroutines.runBlocking
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.AuthCommandCreator
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.AccountManagerSettings
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.PlatformInfo
import ru.pelraro.serverapi.retrofit.session.NoAuthInfoCreator
import ru.pelraro.serverapi.retrofit.session.SessionError
import ru.pelraro.serverapi.retrofit.session.SessionException
import ru.pelraro.serverapi.retrofit.session.TornadoSessionCreator
import ru.pelraro.utils.Locator
import ru.pelraro.network.retrofit.ApiResult
import java.io.IOException

/**
 * A command that makes one Mail API call through Retrofit on the network pool and answers with
 * the statuses the legacy server commands use: OK with [handleResult]'s value, an HTTP error
 * status, or the session and connection failures the interceptors report.
 *
 * @param P the command params
 * @param T the parsed answer of the call
 * @param R the data of the OK status
 */
abstract class MailApiCommand<P, T, R>(params: P) : Command<P, CommandStatus<*>>(params) {

    /** Makes the API call. */
    protected abstract suspend fun requestRemote(): ApiResult<T>

    /** Turns the parsed answer into the command's data. */
    protected abstract fun handleResult(result: T): R

    /** Maps the call's result to a command status. */
    protected open fun handleApiResult(result: ApiResult<T>): CommandStatus<*> = when (result) {
        is ApiResult.Success -> CommandStatus.OK(handleResult(result.data))
        is ApiResult.Error -> CommandStatus.ERROR_WITH_STATUS_CODE<Any>(result.code)
        is ApiResult.Exception -> handleException(result.cause)
    }

    private fun handleException(cause: Throwable): CommandStatus<*> = when {
        cause is SessionException -> when (val reason = cause.reason) {
            is SessionError.NoAuth -> NetworkCommandStatus.NO_AUTH<Any>(
                NoAuthInfo(reason.login, TornadoAuthCommandCreator(), null)
            )
            is SessionError.SwitchToImap -> MailCommandStatus.SWITCH_TO_IMAP(reason.imapSettings)
            SessionError.ConnectionError -> NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<Any>()
            SessionError.Unexpected -> CommandStatus.ERROR<Any>(cause)
        }
        cause is IOException -> NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<Any>(cause)
        else -> CommandStatus.ERROR<Any>(cause)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("NETWORK")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> =
        handleApiResult(runBlocking { requestRemote() })

    /**
     * Refreshes the account's Tornado token, as the session recovery does.
     */
    private class TornadoAuthCommandCreator : AuthCommandCreator {
        override fun createAuthCmd(context: Context, account: String?): Command<*, CommandStatus<*>> {
            val locator = Locator.from(context)
            return NoAuthInfoCreator.RetrofitAuthCommandCreator(
                TornadoSessionCreator.AUTH_NAME,
                TornadoSessionCreator.TOKEN_TYPE,
                locator.locate(PlatformInfo::class.java),
                locator.locate(AccountManagerSettings::class.java)
            ).createAuthCmd(context, account)
        }

        override fun getAuthType(): String = TornadoSessionCreator.AUTH_NAME
    }
}
