/*
 * Pairs an observable future with a command, keeping both together.
 */
package ru.pelraro.error_resolver.interceptor

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ObservableFuture

class CommandFutureResult<R>(val future: ObservableFuture<R>, val command: Command<*, *>)
