/*
 * Saves a new snooze date locally and queues its server sync as a chain of database commands. The
 * local snooze update runs first. If it succeeds with a usable id, a ChangeSnoozeSyncInfo is
 * stored as a pending reference. That stored row then becomes a CHANGE_MAIL_SNOOZE sync action,
 * and finally the check-new commands are added. A failed step queues nothing further, so the chain
 * stops there.
 */
package ru.pelraro.logic.cmd.reminder

import android.content.Context


import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class UpdateSnoozeCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val messageId: String,
    private val snoozeDate: Long,
    private val needRemove: Boolean,
) : CommandGroup() {

    /**
     * Read once at construction and reused for the ChangeSnoozeSyncInfo built later.
     */
    private val accountName = mailboxContext.profile.login

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(
            UpdateSnoozeDbCmd(
                context,
                UpdateSnoozeDbCmd.Params(
                    mailboxContext.profile.login,
                    messageId,
                    snoozeDate
                )
            )
        )
    }

    private fun addCheckNewCommands() {
        for (command in CheckNewCommandBuilder(context, mailboxContext).createCheckNewCommands()) {
            addCommand(command)
        }
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val status = super.onExecuteCommand(command, selector)
        when (command) {
            is UpdateSnoozeDbCmd -> {
                val result = status as AsyncDbHandler.CommonResponse<*, *>
                // A non-Long obj becomes null here instead of throwing, which skips the rest of
                // the chain.
                val id = result.obj as? Long
                // Example: an id of -1, a null obj or an unsuccessful response queues nothing
                // more, so no sync info is stored for this change.
                if (result.isSuccess && id != null && id >= 0) {
                    val infoId = ChangeSnoozeSyncInfo(
                        accountName,
                        messageId,
                        snoozeDate,
                        id,
                        needRemove
                    )
                    // The factory decides which command stores the info; its result is handled in
                    // the InsertSyncReferenceInfoCommand branch below.
                    addCommand(
                        PendingReferenceCmdFactory.create(
                            context,
                            infoId
                        )
                    )
                }
            }
            is InsertSyncReferenceInfoCommand -> {
                // A non-CommonResponse status or a count of 0 means nothing was stored, so no sync
                // action is created.
                if (status is AsyncDbHandler.CommonResponse<*, *> && status.count > 0) {
                    val action = status.item as ChangeSnoozeSyncInfo?
                    if (action != null) {
                        // The action references the stored info by action.id, the id taken from
                        // the insert response item.
                        addCommand(
                            InsertSyncActionToDb(
                                context,
                                InsertSyncActionToDb.Params(
                                    SyncActionType.CHANGE_MAIL_SNOOZE,
                                    action.id,
                                    mailboxContext.profile.login
                                )
                            )
                        )
                    }
                }
            }
            is InsertSyncActionToDb -> {
                // Any non-null status counts as done here; its content is not inspected before
                // check-new commands are queued.
                if (status != null) {
                    addCheckNewCommands()
                }
            }
        }
        return status
    }
}
