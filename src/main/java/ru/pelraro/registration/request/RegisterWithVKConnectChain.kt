/*
 * Runs one signup-prepare request for the given social bind type and turns its outcome into the
 * group's result: the prepared response on success, a failure otherwise. The request's third
 * argument is read from the authenticator's shared config.
 */
package ru.pelraro.registration.request

import android.content.Context
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup

internal class RegisterWithVKConnectChain(
    context: Context,
    type: CredentialsExchanger.SocialBindType
) : TypedCommandGroup<Result<Any, Unit>>() {
    init {
        addCommand(
            SignupPrepareRequest(
                context,
                type.stringToken,
                AuthenticatorConfig.getInstance().getMigrateToPostConfig().isRefreshTokenUpdateAllowed
            )
        )
    }

    /**
     * Runs action only for an OK status; any other value, null included, sets the group's result
     * to failure.
     */
    private fun Any?.doIfOk(action: (CommandStatus.OK<*>) -> Unit) {
        when (this) {
            is CommandStatus.OK<*> -> action(this)
            else -> fail()
        }
    }

    private fun fail() {
        result = Result.failure()
    }

    override fun onExecuteCommand(command: Command<*, *>?, selector: ExecutorSelector?): Any? {
        return super.onExecuteCommand(command, selector).apply {
            // Only the prepare request's status is checked, and the value returned by the super
            // call is passed on unchanged.
            if (command is SignupPrepareRequest) {
                doIfOk {
                    val response = it.data as SignupPrepareRequest.Response
                    result = Result.successWith(response)
                }
            }
        }
    }
}
