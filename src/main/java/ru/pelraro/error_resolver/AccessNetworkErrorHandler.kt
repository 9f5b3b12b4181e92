/*
 * Callback that receives a command; NetworkInterceptor invokes it.
 */
package ru.pelraro.error_resolver

import ru.pelraro.mailbox.cmd.Command

interface AccessNetworkErrorHandler {

    fun handleNetworkError(command: Command<*, *>)
}
