/*
 * Records a pending karma unsubscribe as a chain of database commands inside a command group. Each
 * step is queued from onExecuteCommand only after the previous step's result has been inspected.
 * First a pending-reference insert is queued for the login, message id and sender. If that insert
 * reports at least one row and returns an item, a KARMA_UNSUBSCRIBE sync action for the item's id
 * is queued. Once that action's insert yields a non-null status, check-new commands are appended.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.KarmaParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector

class KarmaUnsubscribeMessagePendingCmd(private val context: Context,
                                        private val mailboxContext: MailboxContext,
                                        private val params: KarmaParams
                                        ) : CommandGroup() {
    init {
        val info = KarmaUnsubscribeInfo(mailboxContext.profile.login, params.msgId, params.sender)
        // The status of the created command is inspected by the InsertSyncReferenceInfoCommand
        // branch below when the command is of that type.
        addCommand(PendingReferenceCmdFactory.create(context, info))
    }

    private fun addCheckNewCommands() {
        CheckNewCommandBuilder(context, mailboxContext).createCheckNewCommands().forEach {
            addCommand(it)
        }
    }

    override fun onExecuteCommand(cmd: Command<*, *>, executorSelector: ExecutorSelector): Any? {
        // The command runs first, so its status is available to decide which follow-up to add.
        val status = super.onExecuteCommand(cmd, executorSelector)
        when (cmd) {
            is InsertSyncReferenceInfoCommand -> {
                // A status of any other type casts to null, and nothing further is queued.
                val response = status as? AsyncDbHandler.CommonResponse<KarmaUnsubscribeInfo, *>?
                response?.let { res ->
                    if (res.count > 0) {
                        // Uses the item from the response, so the sync action takes the id of the
                        // inserted info rather than the one built in init.
                        res.item?.let { info ->
                            val params = InsertSyncActionToDb.Params(SyncActionType.KARMA_UNSUBSCRIBE,
                                    info.id, mailboxContext.profile.login)
                            addCommand(InsertSyncActionToDb(context, params))
                        }
                    }
                }
            }
            is InsertSyncActionToDb -> {status?.let {addCheckNewCommands()} }
        }
        return status
    }
}
