/*
 * Runs an authorized command on the selected executor, suspends until it finishes, and maps the
 * outcome to a Result. A successful execution then passes through MailboxCommandHandler. If the
 * handler fails, the failure is logged by kind and returned in place of the value; otherwise the
 * command's value is returned. Exception, cancellation and interruption are each logged and
 * reported as Unrecoverable.
 */
package ru.pelraro.logic.content

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Logger

suspend fun AuthorizedCommandImpl.executeAuthorized(
    logger: Logger,
    executorSelector: ExecutorSelector,
    baseProfile: MailboxProfile,
    dataManager: DataManager,
    analytics: MailAppAnalytics
): Result<Any?, CommonError> {
    val commandName = javaClass.simpleName
    return when (val execution = execute(executorSelector).await()) {
        is ExecutionResult.Success<*> -> {
            val commandResult = execution.value
            // A new handler is built for each call, so its side effects act on the dataManager and
            // baseProfile given here.
            val errorHandlingResult =
                MailboxCommandHandler(baseProfile, dataManager, analytics).handleCommand(this)
            (errorHandlingResult as? Result.Failure<*, CommonError>)?.run {
                val handledError = error
                when (handledError) {
                    is CommonError.Access -> when (val errorType = handledError.error) {
                        is AccessError.AuthAccessDenied -> logger.error(
                            "Authorized command $commandName finished with authorized error for profile ${errorType.profile.login}"
                        )
                        is AccessError.CannotResolveFolder -> logger.error(
                            "Authorized command $commandName finished with resolving folder error for folder ${errorType.unresolvedFolderId}"
                        )
                        is AccessError.FolderAccessDenied -> logger.error(
                            "Authorized command $commandName finished with folder access denied error for folder ${errorType.folder?.id}"
                        )
                    }
                    CommonError.Unrecoverable -> logger.error("Authorized command $commandName finished with unexpected error ")
                }
                Result.failureWith(handledError)
            } ?: Result.successWith(commandResult)
        }
        is ExecutionResult.Exception<*> -> {
            // Substitutes a generic exception when none was attached, so the log always gets a
            // throwable.
            val error = execution.exception ?: Exception("Unknown execution exception")
            logger.error("Authorized command $commandName execution finished with an exception", error)
            Result.failureWith(CommonError.Unrecoverable)
        }
        is ExecutionResult.Cancelled<*> -> {
            logger.error("Authorized command $commandName execution was cancelled", execution.exception)
            Result.failureWith(CommonError.Unrecoverable)
        }
        is ExecutionResult.Interrupted<*> -> {
            logger.error("Authorized command $commandName execution was interrupted", execution.exception)
            Result.failureWith(CommonError.Unrecoverable)
        }
    }
}
