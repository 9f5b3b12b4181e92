/*
 * Archives a set of mails or threads as a chain of commands, where each command's result decides
 * which command is added next. The archive folder lookup runs first. If no folder is found, one is
 * created locally. Either way its id goes into archiveFolderId before the move is queued. A
 * successful move queues one sync reference insert per mail id. Each successful insert queues a
 * pending sync action, and every action insert that returns a response queues a sync request for
 * the account. archiveFolderId must be set before moveMailsToArchive runs, because both the move
 * and the sync records read it.
 */
package ru.pelraro.data.cmd.database.sync

import android.accounts.Account
import android.content.Context
import android.os.Bundle


import java.util.Calendar

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.folders.CreateNewFolderIfNotExistsDbCmd
import ru.pelraro.data.cmd.database.folders.GetArchiveFolderIdDbCmd
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd
import ru.pelraro.data.cmd.server.RequestSyncCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MoveMailMessageCommand
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.ArchiveMailParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.ReferenceTableStateKeeper

class ArchiveMailCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val params: ArchiveMailParams
) : CommandGroup() {
    /**
     * Stays 0 until the lookup or the create step supplies the stored folder id.
     */
    private var archiveFolderId = 0L
    /**
     * May be null; in that case the created archive folder gets no owner and no parent.
     */
    private val owner = FolderGrantsManager.getFolderOwner(params.srcFolder)

    init {
        val loginName = mailboxContext.profile.login
        // Only the lookup is queued at construction; every later command is added from
        // onExecuteCommand.
        addCommand(GetArchiveFolderIdDbCmd(context, loginName, owner))
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        // Holds the command's result object, not a boolean, and is returned unchanged at the end.
        val isSuccess = super.onExecuteCommand(command, selector)
        when (command) {
            is GetArchiveFolderIdDbCmd -> {
                val response = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                if (response != null && response.count > 0) {
                    archiveFolderId = (response.item as MailBoxFolder).id.toLong()
                    moveMailsToArchive()
                } else {
                    // no archive folder yet, create it locally
                    val dummyFolderId = FolderGrantsManager.getArchiveFolderIdForOwner(owner, 500010L)
                    val archiveFolder = MailBoxFolder(params.archiveName, dummyFolderId).apply {
                        accountName = mailboxContext.profile.login
                        index = params.index
                        type = FolderType.ARCHIVE.type
                        val folderOwner = this@ArchiveMailCommandGroup.owner
                        if (folderOwner != null) {
                            setOwner(folderOwner)
                            val rootId = FolderGrantsManager.getRootFolderId(folderOwner)
                            // If the owner has no root folder id, the parent is set to -1.
                            setParentId(rootId ?: -1L)
                        }
                    }
                    addCommand(CreateNewFolderIfNotExistsDbCmd(context, archiveFolder))
                }
            }
            is MoveMailMessageCommand, is MoveThreadsDbCmd -> {
                // A move counts as successful on CommandStatus.OK or on a CommonResponse whose
                // count is above zero. For example, a count of 0 sets no result and queues no sync
                // records.
                val result = (isSuccess is CommandStatus.OK<*> ||
                        ((isSuccess as? AsyncDbHandler.CommonResponse<*, *>)?.count ?: 0) > 0)
                if (result) {
                    when {
                        // The move's result becomes the group result; no later branch in this
                        // class sets it again.
                        isSuccess is CommandStatus.OK<*> -> setResult(isSuccess)
                        isSuccess is AsyncDbHandler.CommonResponse<*, *> -> setResult(isSuccess)
                    }
                    // Builds one ArchiveSyncInfo per mail id, all sharing the login, thread flag,
                    // source folder and archive id. Only the timestamp is read per item.
                    params.mailIds.forEach { id ->
                        val loginName = mailboxContext.profile.login
                        val isThread = params.isThread
                        val srcFolder = params.srcFolder
                        // Current time in epoch milliseconds.
                        val current = Calendar.getInstance().time.time
                        val info =
                            ArchiveSyncInfo(loginName, id, isThread, srcFolder, archiveFolderId, current)
                        addCommand(PendingReferenceCmdFactory.createInsertCommand(context, info))
                    }
                }
            }
            is CreateNewFolderIfNotExistsDbCmd -> {
                val response = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                // If creation returns no row, nothing further is queued and the chain stops here.
                if (response != null && response.count > 0) {
                    archiveFolderId = (response.item as MailBoxFolder).id.toLong()
                    moveMailsToArchive()
                }
            }
            is InsertSyncReferenceInfoCommand -> {
                val isSuccess = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                if (isSuccess != null && isSuccess.count > 0) {
                    // The stored reference's id becomes the action id of the pending sync action.
                    val actionInfo = isSuccess.item as ArchiveSyncInfo
                    val insertParams = InsertSyncActionToDb.Params(SyncActionType.ARCHIVE_MAIL,
                        actionInfo.id, mailboxContext.profile.login)
                    addCommand(InsertSyncActionToDb(context, insertParams))
                }
            }
            is InsertSyncActionToDb -> {
                val isSuccess = isSuccess as? AsyncDbHandler.CommonResponse<*, *>
                // Any non-null response triggers a sync request, even with count 0. The reference
                // step above requires a count above zero.
                if (isSuccess != null) {
                    val accountName = mailboxContext.profile.login
                    // Sync is requested for the account named by the login, using the literal
                    // account type and authority.
                    val account = Account(accountName, "com.my.mail")
                    val extras = Bundle()
                    val params = RequestSyncCommand.Params(account, "com.my.mailbox.content", extras)
                    addCommand(RequestSyncCommand(context, params))
                }
            }
        }
        return isSuccess
    }

    /**
     * Both branches move into archiveFolderId, so this must only be called after that field is
     * set. Threads go through MoveThreadsDbCmd and single messages through MoveMailMessageCommand.
     */
    private fun moveMailsToArchive() {
        val referenceRepoFactory = ReferenceTableStateKeeper.from(context).referenceRepoFactory
        if (params.isThread) {
            val loginName = mailboxContext.profile.login
            val paramsThread = MoveThreadsDbCmd.Params(
                loginName,
                params.mailIds,
                params.srcFolder,
                archiveFolderId
            )
            addCommand(MoveThreadsDbCmd(context, paramsThread, referenceRepoFactory))
        } else {
            val cmd = MoveMailMessageCommand(context, mailboxContext, referenceRepoFactory,
                archiveFolderId, 4, params.mailIds.toTypedArray())
            addCommand(cmd)
        }
    }
}
