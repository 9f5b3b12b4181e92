/*
 * Moves the threads of several folders into one destination folder as a command group. The group
 * starts with a single GetFoldersThreadsDbCmd. When that lookup finishes, onExecuteCommand queues
 * one MoveThreadsDbCmd per source folder and merges each move's undo data into undoHolder. After
 * the last move, the group's result becomes the merged undo holder; a failed lookup drops all
 * queued work and reports the error.
 */
package ru.pelraro.data.cmd.database.folders.move

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.ReferenceTableStateKeeper

class UpdateFolderThreadsMoveDbCmd(
    private val context: Context, private val mailboxContext: MailboxContext,
    folderInfos: List<FolderInfo>, private val folderDestinationId: Long
) : CommandGroup() {

    /**
     * Gathers undo data across every move of this group.
     */
    private val undoHolder = UndoHolderContainer(context)

    init {
        // This result remains if the lookup returns an empty map or a non-map object, because then
        // no move is queued and none sets a result.
        setResult(CommandStatus.NOT_EXECUTED<Any>())
        addCommand(GetFoldersThreadsDbCmd(context, folderInfos, mailboxContext))
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        var result: Any? = super.onExecuteCommand(command, selector)
        if (command is GetFoldersThreadsDbCmd) {
            result = result as AsyncDbHandler.CommonResponse<*, *>
            // On failure, the remaining commands are removed and the group's result becomes the
            // lookup's error.
            if (result.isFailed) {
                removeAllCommands()
                result = AsyncDbHandler.CommonResponse<Any, Any>(result.error)
                setResult(result)
                return result
            }

            if (result.obj is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val map = result.obj as Map<Long, List<String>>
                val referenceKeeper = ReferenceTableStateKeeper.from(context)
                val repoFactory = referenceKeeper.referenceRepoFactory
                // Each entry becomes one move from folder entry.key to folderDestinationId with
                // that folder's thread ids. For example, {3: [a, b], 7: [c]} queues two moves.
                for (entry in map.entries) {
                    val params = MoveThreadsDbCmd.Params(mailboxContext.profile.login, entry.value, entry.key, folderDestinationId, false)
                    addCommand(MoveThreadsDbCmd(context, params, repoFactory))
                }
            }
        } else if (command is MoveThreadsDbCmd) {
            result = result as AsyncDbHandler.CommonResponse<*, *>
            // Each move's response is merged as it arrives, so undo data covers every move done so
            // far.
            undoHolder.importUndoHolder(result)
            // The result is set only after the final move, so it holds undo data for all folders.
            if (!hasMoreCommands()) {
                result = AsyncDbHandler.CommonResponse<Any, Any>(undoHolder.undoHolder)
                setResult(result)
            }
        }
        return result
    }
}
