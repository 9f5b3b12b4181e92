/*
 * Declares a request for the current Configuration, answered by an observable future holding its
 * command status.
 */
package ru.pelraro.config

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

interface ActualConfigurationLoader {
    fun requestActualConfig(): ObservableFuture<CommandStatus<Configuration>>
}
