/*
 * Syncs one stored snooze change with the server and cleans up after a rejected change. The group
 * starts with only the sync-info lookup, and each later command is queued from onExecuteCommand
 * once the previous one finishes. The order is lookup, then server request, then, on rejection,
 * local rollback and sync-info removal. The shared result field starts as NOT_EXECUTED and becomes
 * OK only on the branches that set it.
 */
package ru.pelraro.logic.cmd.reminder

import android.content.Context
import android.os.Handler
import android.os.Looper


import com.my.mail.R

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.reminder.RemoveChangeSnoozeSyncInfoCommand
import ru.pelraro.data.cmd.database.reminder.SelectChangeSnoozeSyncInfoCommand
import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd
import ru.pelraro.data.cmd.server.RemoveSnoozeRequest
import ru.pelraro.data.cmd.server.UpdateSnoozeRequest
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.LONG

class SyncSnoozedMessagesCommandGroup(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    syncInfoId: Int
) : CommandGroup() {

    init {
        // Any path that never sets OK, such as a server status other than OK, ERROR_DATE_RANGE or
        // MESSAGE_NOT_EXIST, leaves the group reporting NOT_EXECUTED.
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(SelectChangeSnoozeSyncInfoCommand(context, syncInfoId))
    }

    private fun addSnoozeRequest(syncInfo: ChangeSnoozeSyncInfo) {
        // needRemove picks the request type: a removal sends only prevDate, while an update sends
        // both the new date and prevDate, plus account and folder state.
        val cmd = if (syncInfo.needRemove) {
            RemoveSnoozeRequest(
                context,
                RemoveSnoozeRequest.Params(
                    mailboxContext,
                    CommonDataManager.from(context),
                    syncInfo.messageId,
                    syncInfo.prevDate),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context),
            )
        } else {
            UpdateSnoozeRequest(
                context,
                UpdateSnoozeRequest.Params(
                    MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                    MailboxContextUtil.getFolderState(mailboxContext),
                    syncInfo.messageId,
                    syncInfo.date,
                    syncInfo.prevDate),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context),
            )
        }
        addCommand(cmd)
    }

    private fun removeSyncInfo(mailId: String) {
        addCommand(
            RemoveChangeSnoozeSyncInfoCommand(
                context,
                RemoveChangeSnoozeSyncInfoCommand.Params(mailboxContext.profile.login, mailId)
            )
        )
    }

    private fun postUpdateFailedError() {
        // The error report is posted to the main looper instead of running on the thread that
        // executes the command.
        Handler(Looper.getMainLooper()).post { showUpdateFailedError() }
    }

    private fun showUpdateFailedError() {
        AbstractErrorReporter.obtain(context)
            .builder()
            .withText(context.getString(R.string.remind_update_failed))
            .withPeriod(LONG)
            .report()
    }

    /**
     * Writes prevDate back as the message's local snooze date; its completion then triggers
     * removal of the sync info in onExecuteCommand.
     */
    private fun rollbackSnoozeDate(mailId: String, prevDate: Long) {
        addCommand(
            UpdateSnoozeDbCmd(
                context,
                UpdateSnoozeDbCmd.Params(mailboxContext.profile.login, mailId, prevDate)
            )
        )
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val status = super.onExecuteCommand(command, selector)
        if (command is SelectChangeSnoozeSyncInfoCommand) {
            val result = status as AsyncDbHandler.CommonResponse<*, *>
            // Only exactly one matching row is synced; zero rows, as with an already-removed
            // record, or several rows end the group with OK and no server call.
            if (result.count == 1) {
                addSnoozeRequest(result.item as ChangeSnoozeSyncInfo)
            } else {
                this.result = CommandStatus.OK<Any>()
            }
        } else {
            if (command is RemoveSnoozeRequest || command is UpdateSnoozeRequest) {
                if (status is CommandStatus.OK<*>) {
                    result = CommandStatus.OK<Any>()
                } else if (status is MailCommandStatus.ERROR_DATE_RANGE<*> || status is MailCommandStatus.MESSAGE_NOT_EXIST<*>) {
                    // The user is warned before the local rollback is queued; the rollback itself
                    // then runs as the next command.
                    postUpdateFailedError()
                    // The server rejected the change, so the local snooze date is restored
                    val rollbackParam = (command.params as RollbackParam)
                    rollbackSnoozeDate(rollbackParam.mailId, rollbackParam.prevSnoozeDate)
                }
            } else {
                if (command is UpdateSnoozeDbCmd) {
                    // Sync info is deleted only after a rollback, keyed by account login and
                    // message id.
                    removeSyncInfo(command.params.messageId)
                } else if (command is RemoveChangeSnoozeSyncInfoCommand) {
                    result = CommandStatus.OK<Any>()
                }
            }
        }
        return status
    }

    /**
     * Contract the server-request params expose so a rejected change can be undone without knowing
     * which request type ran.
     */
    interface RollbackParam {
        val mailId: String
        val prevSnoozeDate: Long
    }
}
