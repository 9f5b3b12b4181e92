/*
 * Empties one folder on the server into the archive, or clears it, after making sure an archive
 * folder exists, then flags both folders as synced locally. Init looks up the archive id for the
 * source folder's owner; a miss creates the folder on the server and inserts it locally.
 * applyMoveOrRemove then overwrites syncInfo.folderDestinationId with that id and queues either
 * remove-all or move-all. When that succeeds, the sync-status update runs, and a positive count
 * sets the result to OK. The result starts as NOT_EXECUTED and takes the result of a failed create
 * or move command.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.CreateNewArchiveIfNotExistsDbCmd
import ru.pelraro.data.cmd.database.folders.GetArchiveFolderIdDbCmd
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd
import ru.pelraro.data.cmd.server.CreateArchiveFolderCmd
import ru.pelraro.data.cmd.server.MoveAllMessageCommand
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.config.MigrateToPostUtils

class SyncFolderArchiveCommandGroup(private val context: Context,
                                    private val mailboxContext: MailboxContext,
                                    private var syncInfo: ChangeFolderMoveSyncInfo?,
                                    private val archiveName: String) : CommandGroup() {
    private var archiveFolderId = 0L
    private var folderOwner: String? = null

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        folderOwner = FolderGrantsManager.getFolderOwner(syncInfo?.folderId)
        addCommand(GetArchiveFolderIdDbCmd(context, mailboxContext.profile.login, folderOwner))
    }

    private fun applyMoveOrRemove() {
        // The destination is rewritten to the archive id before the remove-or-move decision, so
        // shouldRemoveAll tests that id rather than the one originally recorded.
        syncInfo?.apply {
            folderDestinationId = archiveFolderId
        }
        syncInfo?.let { syncInfo ->
            val folderId = syncInfo.folderId
            val destinationId = syncInfo.folderDestinationId

            // Remove-all is chosen only when the source is spam or trash and isNoFolder is true
            // for the destination.
            if (shouldRemoveAll(folderId, destinationId)) {
                val params = RemoveAllMessageCommand.Params(mailboxContext, CommonDataManager.from(context))
                        .withRemoveTime(syncInfo.localMoveTime)
                // The spam and trash tests are independent, and each adds its own setting to the
                // params.
                if (FolderMatcher.isSpam(folderId)) {
                    params.spamFolder()
                }
                if (FolderMatcher.isTrash(folderId)) {
                    params.folderFromId(folderId)
                }
                addCommand(RemoveAllMessageCommand(context, params, MigrateToPostUtils.isMigrateToPost12159Enabled(context)))
            } else {
                val params = MoveAllMessageCommand.Params(
                        syncInfo.folderId,
                        syncInfo.folderDestinationId,
                        MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                        MailboxContextUtil.getFolderState(mailboxContext)
                ).withMoveTime(syncInfo.localMoveTime)
                // The move carries localMoveTime from the sync record, as the remove-all carries
                // it as the remove time.
                addCommand(MoveAllMessageCommand(context, params))
            }
        }
    }

    private fun updateSyncStatus() {
        syncInfo?.apply {
            // Both the destination and the source folder ids are flagged true only after the
            // server move or remove has returned OK.
            val params = UpdateFolderSyncStatusDbCmd.Params(mailboxContext.profile.login, listOf(folderDestinationId, folderId), true)
            addCommand(UpdateFolderSyncStatusDbCmd(context, params))
        }
    }

    /**
     * The source is classified with ContextualMailBoxFolder when there is no owner and with
     * FolderGrantsManager when there is one; the destination check uses ContextualMailBoxFolder in
     * both cases.
     */
    private fun shouldRemoveAll(folderId: Long, destinationFolderId: Long): Boolean {
        return if (folderOwner == null) {
            (ContextualMailBoxFolder.isSpam(folderId) || ContextualMailBoxFolder.isTrash(folderId))
                    && ContextualMailBoxFolder.isNoFolder(destinationFolderId)
        } else {
            ((FolderGrantsManager.isSpamFolder(folderId) || FolderGrantsManager.isTrashFolder(folderId)) && ContextualMailBoxFolder.isNoFolder(destinationFolderId))
        }
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val commandStatus = super.onExecuteCommand(command, selector)
        if (command is GetArchiveFolderIdDbCmd) {
            if (commandStatus is AsyncDbHandler.CommonResponse<*, *>) {
                if (commandStatus.count > 0) {
                    val item = commandStatus.item as MailBoxFolder
                    archiveFolderId = item.id.toLong()
                    applyMoveOrRemove()
                    // The early return keeps the archive create call below from being queued once
                    // an id is found.
                    return commandStatus
                }
            }
            addCommand(CreateArchiveFolderCmd(context,
                    CreateArchiveFolderCmd.Params(
                            AccountInfo(mailboxContext.profile.login, CommonDataManager.from(context)),
                            MailboxContextUtil.getFolderState(mailboxContext),
                            if (folderOwner != null) syncInfo?.folderId else null
                    ),
                    MigrateToPostUtils.isMigrateToPost11954Enabled(context)))
        } else if (command is CreateArchiveFolderCmd) {
            if (commandStatus is CommandStatus.OK<*>) {
                archiveFolderId = commandStatus.data as Long
                val folder = MailBoxFolder(archiveName, archiveFolderId)
                folder.accountName = mailboxContext.profile.login
                folder.isArchive = true
                // Only name, id, account and the archive flag are set on the stored folder before
                // the insert.
                addCommand(CreateNewArchiveIfNotExistsDbCmd(context, folder))
            } else {
                result = command.result
            }
        } else if (command is CreateNewArchiveIfNotExistsDbCmd) {
            // A response that is not a CommonResponse, or has a zero count, queues nothing, so the
            // result stays NOT_EXECUTED.
            if (commandStatus is AsyncDbHandler.CommonResponse<*, *> && commandStatus.count > 0) {
                applyMoveOrRemove()
            }
        } else if (command is MoveAllMessageCommand || command is RemoveAllMessageCommand) {
            if (commandStatus is CommandStatus.OK<*>) {
                updateSyncStatus()
            } else {
                result = command.result
            }
        } else if (command is UpdateFolderSyncStatusDbCmd) {
            // Only a positive updated count sets OK; otherwise the result keeps its earlier value.
            if (commandStatus != null && (commandStatus as AsyncDbHandler.CommonResponse<*, *>).count > 0) {
                result = CommandStatus.OK<Any>()
            }
        }
        return commandStatus
    }
}
