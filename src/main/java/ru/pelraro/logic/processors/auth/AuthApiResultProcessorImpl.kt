/*
 * Turns an authorization outcome from a server call into a mailbox command result. Success passes
 * its data through. Each auth failure goes to the NoAuthHandler, and processWithHandler turns the
 * handler's AuthResult into either Retry or a Failure carrying an AuthError. A bad session is
 * first reported to analytics along with the account's class. When several accounts fail, each one
 * is handled in turn and the last Failure is kept.
 */
package ru.pelraro.logic.processors.auth

import ru.pelraro.mailbox.cmd.ProcessResult
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager

class AuthApiResultProcessorImpl(
    private val authManager: CommandAuthManager,
    private val analytics: Analytics,
    private val notifyFailure: Boolean,
    private val noAuthHandler: NoAuthHandler
) : AuthApiResultProcessor {

    override suspend fun process(result: AuthApiResult<*>): ProcessResult<*> = when (result) {
        is AuthApiResult.Success -> ProcessResult.Success(result.data)
        is AuthApiResult.BindRequired -> processWithHandler {
            // Login-level problems such as binding and two-step go through handleInvalidLogin with
            // a reason tag instead of handleNoAuth.
            it.handleInvalidLogin(result.authInfo.login, "BindRequired")
        }
        is AuthApiResult.TwoStepRequired -> processWithHandler {
            it.handleInvalidLogin(result.authInfo.login, "TwoStepRequired")
        }
        is AuthApiResult.BadSession -> processWithHandler {
            // This is reported before the handler runs, so the event is logged even when handling
            // fails.
            reportBadSession(result.authInfo)
            it.handleNoAuth(result.authInfo, notifyFailure, "BadSession")
        }
        is AuthApiResult.NoAuth -> processWithHandler {
            it.handleNoAuth(result.authInfo, notifyFailure, "NoAuth")
        }
        is AuthApiResult.NoAuthMultiple -> processNoAuthMultiple(result.authInfo)
    }

    private fun reportBadSession(noAuthInfo: NoAuthInfo) {
        val login = noAuthInfo.login
        val accountClass = authManager.classifyAccount(login)
        analytics.badSession("BAD_SESSION", noAuthInfo.authorizationApi, accountClass)
    }

    private suspend fun processNoAuthMultiple(authInfos: List<NoAuthInfo>): ProcessResult<*> {
        // The last failure wins; Retry if none of the accounts failed
        var result: ProcessResult<*> = ProcessResult.Retry<Any?>()
        // Every account is handled even after a failure. For example, results Retry,
        // Failure(ERROR), Retry give Failure(ERROR).
        authInfos.forEach { info ->
            val innerResult = processWithHandler {
                it.handleNoAuth(info, notifyFailure, "NoAuthMultiple")
            }
            if (innerResult is ProcessResult.Failure) {
                result = innerResult
            }
        }
        return result
    }

    private suspend fun processWithHandler(
        block: suspend (NoAuthHandler) -> AuthResult
    ): ProcessResult<*> = when (block(noAuthHandler)) {
        // SUCCESS means the handler restored authorization, so the command should be run again
        // rather than treated as done.
        AuthResult.SUCCESS -> ProcessResult.Retry<Any?>()
        AuthResult.CONNECTION_ERROR -> ProcessResult.Failure(AuthError.CONNECTION_ERROR)
        AuthResult.ERROR -> ProcessResult.Failure(AuthError.ERROR)
    }
}
