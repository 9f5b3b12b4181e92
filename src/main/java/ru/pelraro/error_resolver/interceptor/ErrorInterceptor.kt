/*
 * Unwraps a command's execution result into its value or a thrown exception, and lets the handler
 * absorb errors.
 */
package ru.pelraro.error_resolver.interceptor

import java.util.concurrent.CancellationException
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.mailbox.cmd.ExecutionResult

class ErrorInterceptor<R>(private val handler: AccessErrorExceptionHandler) :
    ResultInterceptor<ExecutionResult<out R>, R> {
    override suspend fun intercept(result: ExecutionResult<out R>): R =
        when (result) {
            is ExecutionResult.Success -> result.value
            is ExecutionResult.Exception -> {
                // An Exception result that carries no error is treated as a cancellation.
                val error = result.error ?: throw CancellationException()
                // A handled error becomes CancellationException, so callers see a cancellation
                // rather than the original failure.
                if (handler.handle(error)) throw CancellationException() else throw error
            }
            is ExecutionResult.Cancelled, is ExecutionResult.Interrupted -> throw CancellationException()
        }
}
