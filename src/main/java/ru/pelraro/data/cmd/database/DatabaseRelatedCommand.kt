/*
 * Wraps an arbitrary block as a command that runs on the executor named DATABASE and turns the
 * block's outcome into a command status.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class DatabaseRelatedCommand(private val params: Params) : Command<DatabaseRelatedCommand.Params, CommandStatus<*>>(params) {
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor  = selector.getSingleCommandExecutor("DATABASE")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        return try {
            // Any Exception thrown by the action is returned inside an ERROR status instead of
            // leaving the command.
            params.action.invoke()
            CommandStatus.OK<Any>()
        } catch (e: Exception) {
            CommandStatus.ERROR<Any>(e)
        }
    }

    data class Params(val action: () -> Unit)

}
