/*
 * Handles the completion of an entity-loading command and reports either a count or a classified
 * error to a header event listener. A cancelled command yields CANCELLED before anything else is
 * checked. For a SimultaneousCommandGroup, the status of the first mail-items sync entry stands
 * for the whole group. An OK status other than NOT_MODIFIED reports success, a missing folder
 * triggers a folder refresh without notifying the listener, and every other status becomes a
 * HeaderEventError sent with the current network availability. When no resultListener was given,
 * completion is ignored.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.OnCommandCompleted
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Log

open class CompositeLoadEntitiesCallback(
    private val dataManager: DataManager,
    private val resultListener: DataManager.Callback<DataManager.HeaderEventListener>?,
    private val networkManager: NetworkManager
) : OnCommandCompleted {

    /**
     * Returns null when a group has no sync entry, which toHeaderEventError maps to NULL.
     */
    private fun extractStatus(eventCommand: Command<*, *>): CommandStatus<*>? {
        return when {
            eventCommand.isCancelled -> CommandStatus.CANCELLED<Any>()
            eventCommand is SimultaneousCommandGroup -> {
                eventCommand.result.entries
                    .firstOrNull {
                        // A sync command wrapped in SimpleDependentStatusCmd is unwrapped for
                        // matching only; the status taken is still the entry's own value.
                        var cmd = it.key
                        if (cmd is SimpleDependentStatusCmd<*>) {
                            cmd = cmd.getDependentCommand()
                        }
                        cmd is SyncMailItemsCommand<*, *, *>
                    }
                    ?.let { it.value as CommandStatus<*> }
            }
            else -> eventCommand.result as CommandStatus<*>
        }
    }

    private fun dispatchResult(callback: DataManager.Callback<DataManager.HeaderEventListener>, eventCommand: Command<*, *>) {
        val status = extractStatus(eventCommand)
        when {
            status is CommandStatus.OK<*> && status !is CommandStatus.NOT_MODIFIED<*> -> {
                // Success data is expected to be a ResultCheckNewHolder, and its count is what the
                // listener receives.
                val result = status.data as CheckNewBase.ResultCheckNewHolder<*, *>

                // The listener is reached only through callback.handle, which gets a Call to run
                // against it.
                callback.handle(DataManager.Call<DataManager.HeaderEventListener> {
                    notifySuccess(result, it)
                })
            }
            // This status refreshes folders and sends nothing to the listener.
            status is MailCommandStatus.ERROR_FOLDER_NOT_EXIST -> dataManager.foldersManager.refreshFolders()
            else -> {
                // Network availability is read once, so the log line and the listener see the same
                // value.
                val commandError = toHeaderEventError(status)
                val hasInternetConnection = networkManager.isNetworkAvailable()

                // Only errors flagged as command errors are logged; the listener is notified in
                // either case.
                if (commandError.isCommandError) {
                    logError(commandError, eventCommand, hasInternetConnection)
                }
                callback.handle(DataManager.Call<DataManager.HeaderEventListener> {
                    notifyError(commandError, hasInternetConnection, it)
                })
            }
        }
    }

    private fun notifySuccess(result: CheckNewBase.ResultCheckNewHolder<*, *>,
                              callee: DataManager.HeaderEventListener) {
        callee.onSuccess(result.getCount())
    }

    private fun notifyError(error: HeaderEventError, hasInternetConnection: Boolean,
                            callee: DataManager.HeaderEventListener) {
        callee.onError(error, hasInternetConnection)
    }

    /**
     * Writes one error line with the command, its result, the network state and, for a group, a
     * summary of each entry.
     */
    private fun logError(error: HeaderEventError, command: Command<*, *>, hasInternetConnection: Boolean) {
        val hasSimultaneousCommand = command is SimultaneousCommandGroup

        val simultaneousState = when {
            hasSimultaneousCommand -> {
                (command as SimultaneousCommandGroup).result.entries
                    .joinToString(
                        separator = "; ",
                        prefix = "{ ",
                        postfix = " }",
                        transform = { entry ->
                            var cmd = entry.key
                            if (cmd is SimpleDependentStatusCmd<*>) {
                                // Each group entry is logged by its unwrapped command and that
                                // command's own result, which can differ from the entry's stored
                                // value.
                                cmd = cmd.getDependentCommand()
                            }
                            "cmd=$cmd, res=${cmd.result}" })
            }
            else -> "none"
        }

        log.e("Error occurred during load entities: " +
                "error=$error, command=$command, result=${command.result}, " +
                "hasInternetConnection=$hasInternetConnection, simultaneous=$simultaneousState")
    }

    /**
     * Runs once per completed command and forwards it only when a listener exists.
     */
    override fun onCommandComplete(command: Command<*, *>) {
        resultListener?.let {
            dispatchResult(it, command)
        }
    }

    companion object {
        private val log = Log.getLog("CompositeLoadEntitiesCallback")

        /**
         * Branches are tested in order and the first match wins, so the specific statuses are
         * checked before the general CommandStatus.ERROR branch; for example, null gives NULL, and
         * a status matching none of the branches gives UNDEFINED.
         */
        fun toHeaderEventError(status: CommandStatus<*>?): HeaderEventError {
            return when (status) {
                null -> HeaderEventError.NULL
                is CommandStatus.CANCELLED<*> -> HeaderEventError.CANCELED
                is CommandStatus.NOT_MODIFIED<*> -> HeaderEventError.NOT_MODIFIED
                is CommandStatus.NOT_EXECUTED<*> -> HeaderEventError.NOT_EXECUTED
                is NetworkCommandStatus.FOLDER_ACCESS_DENIED -> HeaderEventError.FOLDER_ACCESS_DENIED
                is MailCommandStatus.IMAP_ACTIVATION_NOT_READY -> HeaderEventError.IMAP_ACTIVATION_NOT_READY
                is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED -> HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED
                is CommandStatus.ERROR<*> -> HeaderEventError.ERROR
                else -> HeaderEventError.UNDEFINED
            }
        }
    }
}
