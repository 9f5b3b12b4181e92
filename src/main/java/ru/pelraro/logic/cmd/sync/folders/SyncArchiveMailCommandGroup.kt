/*
 * Archives one message or thread on the server, first making sure an archive folder exists for the
 * source folder's owner and is stored locally. Init queues a load of the message or of the thread
 * representations. If the message, or any representation, sits in syncInfo.folderDestinationId,
 * the archive id is looked up. A hit goes straight to the server move. A miss creates the folder
 * on the server, inserts it locally, and may run a local move before the server move. Each step is
 * queued from onExecuteCommand when the previous command finishes, sharing folderOwner,
 * archiveFolderId and threadRepresentations across those callbacks.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.CreateNewArchiveIfNotExistsDbCmd
import ru.pelraro.data.cmd.database.folders.GetArchiveFolderIdDbCmd
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd
import ru.pelraro.data.cmd.server.CreateArchiveFolderCmd
import ru.pelraro.data.cmd.server.MoveThreadCommand
import ru.pelraro.data.cmd.server.TornadoMoveMessage
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MoveMailMessageCommand
import ru.pelraro.logic.cmd.prefetch.SelectMessageCommand
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.AccountAndIDParams
import ru.pelraro.util.ReferenceTableStateKeeper
import ru.pelraro.util.config.MigrateToPostUtils

class SyncArchiveMailCommandGroup(private val context: Context,
                                  private val mailboxContext: MailboxContext,
                                  private val syncInfo: ArchiveSyncInfo,
                                  private val archiveName: String) : CommandGroup() {
    /**
     * Owner of the source folder according to FolderGrantsManager. When non-null it is passed to
     * the archive lookup, makes the server create call carry folderFrom, and sets owner and parent
     * on the locally stored folder.
     */
    private var folderOwner: String? = null
    /**
     * Stays 0 until either the database lookup or the server create call supplies an id;
     * moveToArchive is only called after one of them has set it.
     */
    private var archiveFolderId = 0L
    /**
     * Filled only in the thread branch and read later by moveToArchive for MoveThreadCommand; it
     * stays null for single messages.
     */
    private var threadRepresentations: List<MailThreadRepresentation>? = null

    init {
        folderOwner = FolderGrantsManager.getFolderOwner(syncInfo.folderFrom)
        // The first queued command depends on isThread, and its response decides whether archiving
        // goes ahead at all.
        if (syncInfo.isThread) {
            val params = LoadThreadRepresentationsCmd.Params(syncInfo.login, syncInfo.mailId)
            addCommand(LoadThreadRepresentationsCmd(context, params))
        } else {
            addCommand(SelectMessageCommand(context, AccountAndIDParams(syncInfo.mailId, mailboxContext.profile.login)))
        }
    }

    /**
     * Queues the server move into archiveFolderId: the thread form takes the loaded
     * representations, and the message form takes a one-element id array. That command's result
     * later becomes the group's result.
     */
    private fun moveToArchive() {
        if (syncInfo.isThread) {
            addCommand(MoveThreadCommand(context, MoveThreadCommand.Params(
                    mailboxContext,
                    CommonDataManager.from(context),
                    archiveFolderId,
                    threadRepresentations), MigrateToPostUtils.is12156Enabled(context)))
        } else {
            addCommand(TornadoMoveMessage(context, TornadoMoveMessage.Params(
                    mailboxContext,
                    CommonDataManager.from(context),
                    archiveFolderId,
                    arrayOf(syncInfo.mailId)), MigrateToPostUtils.is12158Enabled(context)))
        }
    }

    /**
     * Every finished command is passed to the base class first. The branch for its type then
     * queues the next step: load, archive id lookup, optional server creation and local insert,
     * optional local move, then the server move.
     */
    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val commandStatus = super.onExecuteCommand(command, selector)
        if (command is SelectMessageCommand) {
            if (commandStatus is AsyncDbHandler.CommonResponse<*, *>) {
                // If the message is missing or lies outside folderDestinationId, nothing more is
                // queued and this group performs no archiving.
                if (commandStatus.count > 0) {
                    val message = commandStatus.item as MailMessage
                    if (message.folderId == syncInfo.folderDestinationId) {
                        addCommand(GetArchiveFolderIdDbCmd(context, mailboxContext.profile.login, folderOwner))
                    }
                }
            }
        }else if (command is LoadThreadRepresentationsCmd){
            if (commandStatus is AsyncDbHandler.CommonResponse<*, *>){
                if (commandStatus.list != null){
                    val threadRepresentations = commandStatus.list as List<MailThreadRepresentation>
                    // Stored for moveToArchive, which runs in a later callback.
                    this.threadRepresentations = threadRepresentations
                    // The first representation in the destination folder queues a single lookup,
                    // and that lookup leads to the move.
                    for (threadRepresentation in threadRepresentations){
                        if (threadRepresentation.folderId == syncInfo.folderDestinationId){
                            addCommand(GetArchiveFolderIdDbCmd(context, mailboxContext.profile.login, folderOwner))
                            break
                        }
                    }
                }
            }
        }else if (command is GetArchiveFolderIdDbCmd) {
            if (commandStatus is AsyncDbHandler.CommonResponse<*, *>) {
                // A found archive folder skips creation; the early return keeps the create call
                // below from also being queued.
                if (commandStatus.count > 0) {
                    val item = commandStatus.item as MailBoxFolder
                    archiveFolderId = item.id.toLong()
                    moveToArchive()
                    return commandStatus
                }
            }
            // Reached when the lookup response is not a CommonResponse or has a zero count. The
            // source folder id is sent only for a folder with an owner; otherwise null is sent.
            addCommand(CreateArchiveFolderCmd(context,
                    CreateArchiveFolderCmd.Params(
                            AccountInfo(mailboxContext.profile.login, CommonDataManager.from(context)),
                            MailboxContextUtil.getFolderState(mailboxContext),
                            if (folderOwner != null) syncInfo.folderFrom else null
                    ),
                    MigrateToPostUtils.isMigrateToPost11954Enabled(context)))
        } else if (command is TornadoMoveMessage || command is MoveThreadCommand) {
            // The server move is the last step, so its result becomes the group's result.
            result = command.result
        } else if (command is CreateArchiveFolderCmd) {
            if (commandStatus is CommandStatus.OK<*>) {
                // The server returns the new folder id as the OK data, and it replaces the 0
                // default before anything reads it.
                archiveFolderId = commandStatus.data as Long
                val folder = MailBoxFolder(archiveName, archiveFolderId)
                folder.accountName = mailboxContext.profile.login
                folder.isArchive = true
                folder.type = FolderType.ARCHIVE.type
                folderOwner?.let {
                    folder.owner = it
                    // An owner with no known root folder id gets -1 as the parent.
                    folder.parentId = FolderGrantsManager.getRootFolderId(it)?:-1
                }
                // The new folder must be inserted locally before any move; the next decision runs
                // from that insert's response.
                addCommand(CreateNewArchiveIfNotExistsDbCmd(context, folder))
            } else {
                result = command.result
            }
        } else if (command is CreateNewArchiveIfNotExistsDbCmd) {
            if (commandStatus is AsyncDbHandler.CommonResponse<*, *>) {
                if (commandStatus.count > 0) {
                    val defaultArchiveFolderId = FolderGrantsManager.getArchiveFolderIdForOwner(folderOwner)
                    val rootFolderId = FolderGrantsManager.getRootFolderIdOrDefault(folderOwner)
                    // Example: with a default archive id of 500 and archiveFolderId 500, the move
                    // runs at once. With archiveFolderId 501 and folderDestinationId equal to the
                    // owner's root id, a local move runs first. With 501 and any other
                    // destination, the move also runs at once.
                    if (archiveFolderId == defaultArchiveFolderId) {
                        moveToArchive()
                    } else if (syncInfo.folderDestinationId == rootFolderId) {
                        val stateKeeper = ReferenceTableStateKeeper.from(context)
                        val referenceRepoFactory = stateKeeper.referenceRepoFactory

                        if (syncInfo.isThread) {
                            val params = MoveThreadsDbCmd.Params(
                                    mailboxContext.profile.login,
                                    mutableListOf(syncInfo.mailId),
                                    syncInfo.folderFrom,
                                    syncInfo.folderDestinationId
                            )
                            // Threads are moved locally from folderFrom to folderDestinationId
                            // before the archive is registered.
                            addCommand(MoveThreadsDbCmd(context, params, referenceRepoFactory))
                        }else {
                            addCommand(MoveMailMessageCommand(context, mailboxContext,
                                    referenceRepoFactory,
                                    if (folderOwner != null) archiveFolderId else syncInfo.folderDestinationId,
                                    4,
                                    arrayOf(syncInfo.mailId)))
                        }
                    } else {
                        moveToArchive()
                    }
                }
            }
        } else if (command is MoveMailMessageCommand || command is MoveThreadsDbCmd){
            // Only after the local move succeeds is the archive folder registered for the owner
            // and the server move queued; on failure nothing further is queued.
            if (commandStatus is CommandStatus.OK<*>) {
                FolderGrantsManager.setArchiveFolder(folderOwner, archiveFolderId)
                moveToArchive()
            }
        }
        // Returns the executed command's status, not the group's result.
        return commandStatus
    }
}
