/*
 * Interceptor that returns the command it was built with, and calls the network handler with it
 * when the result is a success.
 */
package ru.pelraro.error_resolver.interceptor

import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutionResult

class NetworkInterceptor<R>(
    private val handler: AccessNetworkErrorHandler,
    private val command: Command<*, *>
) : ResultInterceptor<ExecutionResult<out R>, Command<*, *>> {
    override suspend fun intercept(result: ExecutionResult<out R>): Command<*, *> {
        // Exception, Cancelled and Interrupted results pass through without a handler call.
        if (result is ExecutionResult.Success) {
            handler.handleNetworkError(command)
        }
        return command
    }
}
