/*
 * Satisfies CheckNewBase with placeholder parts. The total count is zero, and the merge and
 * server-request steps are replaced by EmptyCommand. onExecute still runs the base logic, then
 * overwrites its result with a plain OK. hasMore throws AbstractMethodError, so any base-class
 * path that calls it fails at runtime.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.Identifier
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Check-new command that does no work and always finishes successfully.
 */
class CheckNewStub<T : Identifier<String>, ID : Comparable<ID>, P : Identifier<*>>(
        context: Context, params: LoadMailsParams<*>, requestInitiator: RequestInitiator) : CheckNewBase<T, ID, P>(context, params, requestInitiator) {

    override fun getTotalCount(): Long = 0

    override fun createMergeCommand(list: List<T>, limit: Int): Command<*, *> = EmptyCommand()

    override fun onCreateServerRequestCommand(requestMsgs: LoadMailsParams<ID>, initiator: RequestInitiator): Command<*, *> =
            EmptyCommand()

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        super.onExecute(selector)
        // Setting the result after super.onExecute means this OK replaces whatever status the base
        // run produced.
        setResult(CommandStatus.OK<Any?>())

        return result as CommandStatus<*>
    }

    override fun hasMore(list: List<T>, container: P, count: Int): Boolean {
        throw AbstractMethodError()
    }

    /**
     * Runs on the "COMPUTATION" single executor and returns OK without touching parameters or
     * data.
     */
    private class EmptyCommand : Command<Unit, CommandStatus<Unit>>(null) {
        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
            return selector.getSingleCommandExecutor("COMPUTATION")
        }

        override fun onExecute(selector: ExecutorSelector): CommandStatus<Unit> {
            return CommandStatus.OK()
        }
    }
}
