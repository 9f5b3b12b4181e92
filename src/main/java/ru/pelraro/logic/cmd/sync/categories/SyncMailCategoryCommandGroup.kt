/*
 * Sends one server request that changes a single message's category, built from the sync record's
 * filter flag, category name, drop flag and message id, and turns that request's outcome into the
 * group's result. The result starts as NOT_EXECUTED and becomes OK when the request succeeds or
 * the server reports that the message does not exist; any other outcome copies the request's own
 * result.
 */
package ru.pelraro.logic.cmd.sync.categories

import android.content.Context
import ru.pelraro.data.cmd.server.ChangeMessageCategoryRequest
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.config.MigrateToPostUtils

class SyncMailCategoryCommandGroup(private val context: Context,
                                   private val mailboxContext: MailboxContext,
                                   private val syncInfo: ChangeMailCategorySyncInfo) : CommandGroup() {
    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addChangeRequest()
    }

    private fun addChangeRequest() {
        // The request gets a new BaseMailboxContext built from the profile alone, not the
        // mailboxContext passed to this group.
        val params = ChangeMessageCategoryRequest.Params(BaseMailboxContext(mailboxContext.profile),
                CommonDataManager.from(context),
                syncInfo.addFilter,
                syncInfo.categoryName,
                syncInfo.dropCategory,
                syncInfo.mailId)
        // The boolean from MigrateToPostUtils goes straight to the request; this group never
        // branches on it.
        addCommand(ChangeMessageCategoryRequest(context, params, MigrateToPostUtils.isMigrateToPost12181Enabled(context)))
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        // The base class runs the command first, and its status is returned unchanged; only the
        // group's result is adjusted here.
        val commandStatus = super.onExecuteCommand(command, selector)
        // a message that no longer exists on the server counts as synced
        if (command is ChangeMessageCategoryRequest
                && (commandStatus is CommandStatus.OK<*> || commandStatus is MailCommandStatus.MESSAGE_NOT_EXIST<*>)) {
            result = CommandStatus.OK<Any>()
        } else {
            // For any other command, the group's result mirrors that command's result.
            result = command.result
        }
        return commandStatus
    }
}
