/*
 * Syncs one stored karma-unsubscribe record by id. The command selects the record, then deletes
 * its message through the mailbox's transport. If the delete succeeds or reports NOT_EXIST, it
 * clears message flag 8 on the affected ids and runs the server-side karma cleanup, whose status
 * becomes the result. The result starts as NOT_EXECUTED and is replaced at each point where the
 * chain ends.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand
import ru.pelraro.data.cmd.database.karma.SelectKarmaUnsubscribeSyncInfoCommand
import ru.pelraro.data.cmd.server.CleanKarmaAfterUnsubscribeMessageCmd
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.data.entities.createTransport
import ru.pelraro.logic.cmd.MoveOperation
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandStatus

class SyncKarmaUnsubscribeCmd(private val context: Context,
                              private val mailboxContext: MailboxContext,
                              id: Int)
    : CommandGroup() {

    /**
     * Assigned only when the select returns exactly one row; clearFlagsAndCleanKarma reads it, and
     * this group queues the delete command only after that assignment.
     */
    private lateinit var syncInfo: KarmaUnsubscribeInfo
    init {
        // Stays NOT_EXECUTED if the chain stops before any branch assigns a result.
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(SelectKarmaUnsubscribeSyncInfoCommand(context, id))
    }

    override fun onExecuteCommand(cmd: Command<*, *>, executorSelector: ExecutorSelector): Any? {
        val status = super.onExecuteCommand(cmd, executorSelector)
        when (cmd) {
            is SelectKarmaUnsubscribeSyncInfoCommand -> {
                val response = status as AsyncDbHandler.CommonResponse<*, *>
                // Exactly one row is required; zero or several rows end the group with OK and
                // delete nothing.
                if (response.count == 1) {
                    syncInfo = response.item as KarmaUnsubscribeInfo
                    deletePromoMessages(syncInfo)
                } else {
                    result = CommandStatus.OK<Any>()
                }
            }
            is MoveOperation -> {
                val analytics = MailAppDependencies.analytics(context)
                // The status class name goes to analytics before the branch, so failures are
                // reported as well.
                analytics.unsubscribeDeletePromoResult((status as CommandStatus<*>).javaClass.name)

                // NOT_EXIST is handled like success, so a message that is already gone still gets
                // its flags cleared and its karma cleaned.
                if (NetworkCommand.statusOK(status) || status is NetworkCommandStatus.NOT_EXIST) {
                    clearFlagsAndCleanKarma(cmd)
                } else {
                    // Any other status becomes the result, and nothing more is queued.
                    result = status
                }
            }
            is CleanKarmaAfterUnsubscribeMessageCmd -> {
                // The cleanup's status is the final result; the flag command has no branch, so its
                // status does not change the result.
                result = status
            }
        }
        return status
    }

    private fun clearFlagsAndCleanKarma(moveOperation: MoveOperation) {
        // Clears flag 8 for the same message ids the move operation handled, under the profile's
        // login.
        val params = SetMessagesFlagCommand.Params.forClear(
                8, moveOperation.messageIds,
                mailboxContext.profile.login)
        addCommand(SetMessagesFlagCommand(context, params))
        addCommand(CleanKarmaAfterUnsubscribeMessageCmd(context, mailboxContext, syncInfo.sender, moveOperation.messageIds.toList()))
    }

    private fun deletePromoMessages(info: KarmaUnsubscribeInfo) {
        val analytics = MailAppDependencies.analytics(context)
        analytics.unsubscribeDeletePromoAction()
        // Only the record's single message id is deleted.
        val ids = arrayOf(info.messageId)
        addCommand(mailboxContext.createTransport().createDeleteMessagesCommand(context, mailboxContext, ids))
    }
}
