/*
 * Moves folders into the archive folder and records the move for later sync and undo, as a chain
 * where each command's result decides the next one added. Once the archive folder is found or
 * created, its id is written into params.timestamp and UpdateFolderMoveDbCommandGroup performs the
 * move. One reference record per moved folder follows; each becomes a pending sync action, and
 * each action then gets its undo status updated. Undo data from the move and from every status
 * update is collected in undoHolder. When no commands remain, a sync request is made, and its
 * completion sets OK carrying that holder as the group result.
 */
package ru.pelraro.data.cmd.database.sync

import android.accounts.Account
import android.content.Context
import android.os.Bundle


import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.UpdateUndoStatusPendingSyncCommand
import ru.pelraro.data.cmd.database.folders.CreateNewFolderIfNotExistsDbCmd
import ru.pelraro.data.cmd.database.folders.GetArchiveFolderIdDbCmd
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveDbCommandGroup
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.cmd.server.RequestSyncCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class ChangeFolderArchiveCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private var params: UpdateFolderMoveParams,
    private val archiveName: String,
    private val archiveFolderIndex: Int
) : CommandGroup() {
    private var archiveFolderId = 0L
    /**
     * Accumulates undo data across the move and every undo status update; its contents become the
     * final OK payload.
     */
    private val undoHolder = UndoHolderContainer(context)

    init {
        // The result stays NOT_EXECUTED unless the chain reaches RequestSyncCommand, so a failure
        // at any earlier step leaves this status.
        setResult(CommandStatus.NOT_EXECUTED<Any?>())
        val loginName = mailboxContext.profile.login
        // The lookup here is made with a null owner.
        addCommand(GetArchiveFolderIdDbCmd(context, loginName, null))
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        // Declared var because the RequestSyncCommand branch replaces the returned value with the
        // OK status.
        var isSuccess = super.onExecuteCommand(command, selector)
        when (command) {
            is GetArchiveFolderIdDbCmd -> {
                val response = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                if (response != null && response.count > 0) {
                    archiveFolderId = (response.item as MailBoxFolder).id.toLong()
                    applyFolderMove()
                } else {
                    // No archive folder was found, so one is created with the provisional id
                    // 500010L, the login and the given index; no type, owner or parent is set on
                    // it.
                    val archiveFolder = MailBoxFolder(archiveName,
                        500010L).apply {
                        accountName = mailboxContext.profile.login
                        index = archiveFolderIndex
                    }
                    addCommand(CreateNewFolderIfNotExistsDbCmd(context, archiveFolder))
                }
            }
            is CreateNewFolderIfNotExistsDbCmd -> {
                val response = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                // If creation returns no row, no move happens and the result stays NOT_EXECUTED.
                if (response != null && response.count > 0) {
                    archiveFolderId = (response.item as MailBoxFolder).id.toLong()
                    applyFolderMove()
                }
            }
            is UpdateFolderMoveDbCommandGroup -> {
                // Only the response type is checked here; a CommonResponse with count 0 still
                // queues the reference records.
                if (isSuccess is AsyncDbHandler.CommonResponse<*, *>) {
                    val infoList = params.folderInfoList
                    // Undo data from the move is merged before the per-folder records are queued.
                    undoHolder.importUndoHolder(isSuccess)
                    // One ChangeFolderMoveSyncInfo per entry in folderInfoList, each with that
                    // folder's own lastUpdateTime. For example, three folders queue three
                    // reference inserts and later three sync actions.
                    for (i in infoList.indices) {
                        val loginName = mailboxContext.profile.login
                        val folderId = infoList[i].folderId
                        val current = infoList[i].lastUpdateTime
                        val info =
                            ChangeFolderMoveSyncInfo(loginName, folderId, archiveFolderId, current)
                        addCommand(PendingReferenceCmdFactory.createInsertCommand(context, info))
                    }
                }
            }
            is InsertSyncReferenceInfoCommand -> {
                val isSuccess = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                if (isSuccess != null && isSuccess.count > 0) {
                    // The !! on the next line fails if the item is null; a null id skips the
                    // action.
                    val actionInfo = isSuccess.item as ChangeFolderMoveSyncInfo?
                    val actionId = actionInfo!!.id
                    if (actionId != null) {
                        val actionType = SyncActionType.CHANGE_MAIL_FOLDER_ARCHIVE
                        val login = mailboxContext.profile.login
                        // Unlike the mail archive path, a trailing true is passed in the action
                        // params.
                        val params = InsertSyncActionToDb.Params(actionType, actionId, login, true)
                        addCommand(InsertSyncActionToDb(context, params))
                    }
                }
            }
            is InsertSyncActionToDb -> {
                val isSuccess = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                if (isSuccess != null && isSuccess.count > 0) {
                    // The stored PendingSyncAction is handed to the undo status update.
                    val suspend = isSuccess.item as PendingSyncAction?
                    val cmd = UpdateUndoStatusPendingSyncCommand(context, suspend)
                    addCommand(cmd)
                }
            }
            is UpdateUndoStatusPendingSyncCommand -> {
                val isSuccess = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                if (isSuccess != null && isSuccess.count > 0) {
                    undoHolder.importUndoHolder(isSuccess)
                    // Sync is requested only when hasMoreCommands returns false at this point, so
                    // an update followed by queued work adds no request.
                    if (!hasMoreCommands()) {
                        val accountName = mailboxContext.profile.login
                        val account = Account(accountName, "com.my.mail")
                        val cmd = RequestSyncCommand(
                            context,
                            RequestSyncCommand.Params(account, "com.my.mailbox.content", Bundle())
                        )
                        addCommand(cmd)
                    }
                }
            }
            is RequestSyncCommand -> {
                // Whatever RequestSyncCommand returned is replaced by OK carrying the collected
                // undo data, which becomes both the group result and the return value.
                isSuccess = CommandStatus.OK(undoHolder.undoHolder)
                setResult(isSuccess)
            }
        }
        return isSuccess
    }

    private fun applyFolderMove() {
        // The archive id reaches the move through params.timestamp; this write changes the params
        // object passed in.
        params.timestamp = archiveFolderId
        val cmd = UpdateFolderMoveDbCommandGroup(context, mailboxContext, params)
        addCommand(cmd)
    }
}
