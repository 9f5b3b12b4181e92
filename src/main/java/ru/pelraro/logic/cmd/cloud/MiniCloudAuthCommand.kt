/*
 * Fetches cloud info from the feature registry and runs a token retrieval subcommand with it. It
 * then hands the token to the caller-supplied createRequest factory and runs the command that
 * factory builds. All subcommands run inside this composite through executeCommand. The result is
 * a failure if the info or the token is unavailable; otherwise it is whatever the request
 * returned, cast to C.
 */
package ru.pelraro.logic.cmd.cloud

import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.cmd.TokenRetrieveCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.portal.Features
import ru.pelraro.portal.features.CloudInfoFeature
import ru.pelraro.util.log.Log

/**
 * Every failure path returns a Result.failureWith built from IllegalStateException instead of
 * throwing, so callers only need to check the Result.
 */
@Suppress("TooGenericExceptionCaught")
class MiniCloudAuthCommand<C>(private val createRequest: (token: String) -> Command<*, *>) :
    CompositeCommand<Result<C, Throwable>>() {

    @Suppress("TooGenericExceptionThrown")
    override fun onExecuteCommands(): Result<C, Throwable> {
        // The safe cast and safe call fold three cases into one null check: no feature registered,
        // a feature of another type, or getInfo returning null.
        val info = (Features.findFeature(
            CloudInfoFeature::class.java
        ) as? CloudInfoFeature)?.getInfo()
        if (info == null) {
            val throwable = IllegalStateException()
            log.e("Can't receive clientId from CloudInfoFeature")
            return Result.failureWith(throwable)
        }
        val tokenCommandStatus: CommandStatus<*> = executeCommand(TokenRetrieveCommand(info))
        // Only an OK status carries the token, so any other status ends the command here.
        if (tokenCommandStatus !is CommandStatus.OK<*>) {
            val throwable = IllegalStateException()
            log.e("MiniCloud Token is not retrieved")
            return Result.failureWith(throwable)
        }
        val token = tokenCommandStatus.data as String
        // Whatever executeCommand returns for the request is cast to C and wrapped as success, so
        // the caller reads the request's own outcome from that value.
        val apiCall = executeCommand(createRequest(token)) as C
        return Result.successWith(apiCall)
    }

    companion object {
        private val log = Log.getLog(MiniCloudAuthCommand::class.java.simpleName)
    }
}
