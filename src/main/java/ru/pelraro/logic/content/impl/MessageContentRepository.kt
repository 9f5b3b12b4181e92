/*
 * Loads the content of one mail message by running a MailMessageRequestCommand through the request
 * arbiter, and turns that callback-driven execution into a suspend call. loadMessageContent builds
 * the request parameters from the data manager and passes them to launchLoadCommand.
 * launchLoadCommand suspends, runs the command inside the caller's CoroutineExecutor, and passes
 * the awaited result through the error and network interceptors. It then resumes with the Result
 * that toResult derives from the command status.
 */
package ru.pelraro.logic.content.impl

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.MailMessageRequestCommand
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.config.MigrateToPostUtils
import javax.inject.Inject

class MessageContentRepository @Inject constructor(private val dataManager: DataManager, private val requestArbiter: RequestArbiter) {
    /**
     * Maps the command status to a Result. OK with MailMessageContent data gives success. OK with
     * any other data gives failure "-2". ERROR_WITH_STATUS_CODE gives failure with the data's
     * string, or "-1" when the data is null. Every other status gives "-1".
     */
    private fun toResult(command: Command<*, *>): Result<MailMessageContent, String> = when (val commandResult = command.result) {
        is CommandStatus.OK<*> -> {
            val commandData = commandResult.data
            when (commandData) {
                is MailMessageContent -> Result.successWith(commandData)
                else -> Result.failureWith("-2")
            }
        }
        is CommandStatus.ERROR_WITH_STATUS_CODE<*> -> Result.failureWith(commandResult.data?.toString() ?: "-1")
        else -> Result.failureWith("-1")
    }

    private suspend fun launchLoadCommand(params: MailMessageRequestCommand.Params, executor: CoroutineExecutor): Result<MailMessageContent, String> {
        // The coroutine stays suspended until the map step below calls continuation.resume.
        return suspendCoroutine { continuation ->
            executor.execute { errorHandler, networkErrorHandler ->
                val context = dataManager.applicationContext
                // The context comes from the data manager, and the flag from MigrateToPostUtils is
                // read at each load.
                val command = MailMessageRequestCommand(context, params, MigrateToPostUtils.isMigrateToPost11954Enabled(context))
                // The awaited execution result is wrapped so that ErrorInterceptor and
                // NetworkInterceptor see it first, and only then is it mapped and the coroutine
                // resumed.
                command.execute(requestArbiter)
                        .let { InterceptorDelegate.from(it.await()) }
                        .intercept(ErrorInterceptor(errorHandler))
                        .transform(NetworkInterceptor(networkErrorHandler, command))
                        .map { cmd -> continuation.resume(toResult(cmd as Command<*, *>)) }
            }
        }
    }

    /**
     * The final true argument is passed to Params unchanged.
     */
    suspend fun loadMessageContent(messageId: String, executor: CoroutineExecutor) =
            launchLoadCommand(MailMessageRequestCommand.Params(dataManager.mailboxContext, dataManager, messageId, true), executor)

    companion object
}
