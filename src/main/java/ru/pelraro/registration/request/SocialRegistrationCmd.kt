/*
 * Runs social registration as a chain of commands in one group: the first command is queued at
 * construction, and each step's outcome either queues the next command or ends the group with a
 * result. A checked token becomes the account id before the registration check runs. A cookie URL
 * from that check leads to the cookie request, whose AuthorizeResult is the success value. Any
 * non-OK status or empty cookie URL ends the chain with a failure.
 */
package ru.pelraro.registration.request

import android.content.Context
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.registration.ui.AccountData

class SocialRegistrationCmd(
        private val context: Context,
        private val accountData: AccountData,
        private val migrateToPostConfig: MigrateToPostConfig,
        private val xmailFrom: String?
) : TypedCommandGroup<Result<AuthorizeResult, CommandStatus<*>>>() {

    init {
        addCommand(RegSocialCmd(context, accountData,
                AuthenticatorConfig.getInstance().migrateToPostConfig.regSocialParams()))
    }

    // Chain: social registration -> registration check -> cookie request
    @Suppress("UNCHECKED_CAST")
    override fun onExecuteCommand(command: Command<*, *>?, selector: ExecutorSelector?): Any? {
        // The base class runs the command first, and this status is returned unchanged after the
        // branching below.
        val result = super.onExecuteCommand(command, selector)
        when(command) {
            is RegSocialCmd -> if(result is CommandStatus.OK<*>) {
                val tokenResponse = result.data as RegServerIdRequest.TokenResponse
                if (tokenResponse.isTokenChecked) {
                    // Written to the same AccountData object passed to the check command queued
                    // next.
                    accountData.id = tokenResponse.regToken
                    addCommand(RegCheckSocialCmd(context, accountData,
                            AuthenticatorConfig.getInstance().migrateToPostConfig.regCheckSocialParams(), xmailFrom))
                } else {
                    // An unchecked token ends the chain with this distinct error type, so callers
                    // can tell it from other failures.
                    setResult(Result.failureWith(PHONE_REQUIRED_STATUS()))
                }
            } else {
                // A result that is not a CommandStatus at all falls back to a plain ERROR.
                setResult(Result.failureWith((result as? CommandStatus<*>) ?: CommandStatus.ERROR<Any>()))
            }
            is RegCheckSocialCmd -> if(result is CommandStatus.OK<*>) {
                val cookieResult = (result.data as RegServerCookieRequest.Result)
                if(!cookieResult.cookieUrl.isNullOrEmpty()) {
                    addCommand(CookieRequest(context, cookieResult.cookieUrl, migrateToPostConfig.cookieParams()))
                } else {
                    // Here the failure wraps the check's OK status itself, since the only problem
                    // is a null or empty cookie URL.
                    setResult(Result.failureWith((result as? CommandStatus<*>) ?: CommandStatus.ERROR<Any>()))
                }
            } else {
                setResult(Result.failureWith((result as? CommandStatus<*>) ?: CommandStatus.ERROR<Any>()))
            }
            is CookieRequest -> if(result is CommandStatus.OK<*>) {
                val response = result.data as AuthorizeResult
                // Only a successful cookie request produces a success result.
                setResult(Result.successWith(response))
            } else {
                setResult(Result.failureWith((result as? CommandStatus<*>) ?: CommandStatus.ERROR<Any>()))
            }
        }
        return result
    }

    /**
     * Used only as a marker type for the phone-required case.
     */
    class PHONE_REQUIRED_STATUS : CommandStatus.ERROR<Any>()
}
