/*
 * Runs a database command as a suspend call and turns every execution outcome into a Result.
 * executeDbCommand waits for the command and converts errors, exceptions, cancellation and
 * interruption into failures, logging each with the command's class name. executeDbCommandForList
 * builds on it and also requires the response to carry a list.
 */
package ru.pelraro.data

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Logger

suspend fun <P, T, ID> DatabaseCommandBase<P, T, ID>.executeDbCommand(
    logger: Logger,
    executorSelector: ExecutorSelector
): Result<AsyncDbHandler.CommonResponse<*, *>, Throwable> {
    val commandTag = javaClass.simpleName
    val futureResult = execute(executorSelector)
    return when (val result = futureResult.await()) {
        is ExecutionResult.Success -> {
            // The cast assumes a successful command yields a CommonResponse; any other value
            // throws ClassCastException here instead of producing a failure.
            val response = result.value as AsyncDbHandler.CommonResponse<*, *>
            val error = response.error
            // A successful execution still counts as a failure when the response carries an error.
            if (error != null) {
                logger.error("Database command $commandTag finished with an exception", error)
                Result.failureWith(error)
            } else {
                Result.successWith(response)
            }
        }
        is ExecutionResult.Exception -> {
            // When the exception outcome has no error, a generic Exception is used so the failure
            // always carries a Throwable.
            val error = result.error ?: Exception("Unknown execution exception")
            logger.error("Database command $commandTag execution finished with an exception", error)
            Result.failureWith(error)
        }
        is ExecutionResult.Cancelled -> {
            logger.error("Database command $commandTag execution was cancelled", result.error)
            Result.failureWith(result.error)
        }
        is ExecutionResult.Interrupted -> {
            logger.error("Database command $commandTag execution was interrupted", result.error)
            Result.failureWith(result.error)
        }
    }
}

suspend fun <P, T, ID> DatabaseCommandBase<P, T, ID>.executeDbCommandForList(
    logger: Logger,
    executorSelector: ExecutorSelector
): Result<List<*>, Throwable> {
    return when (val result = executeDbCommand(logger, executorSelector)) {
        is Result.Success<AsyncDbHandler.CommonResponse<*, *>, Throwable> -> {
            val list = result.result.list
            // A missing list becomes an IllegalStateException failure, so a success from this
            // function always holds a non-null list.
            if (list != null) {
                Result.successWith(list)
            } else {
                val e = IllegalStateException("CommonResponse list parameter is null")
                logger.error("Database command ${javaClass.simpleName} result isn't a list", e)
                Result.failureWith(e)
            }
        }
        is Result.Failure<AsyncDbHandler.CommonResponse<*, *>, Throwable> -> Result.failureWith(result.error)
    }
}
