/*
 * Builds a ChangeColoredTagsCommand for the tag changes on one message. It combines the account
 * info and folder state taken from the mailbox context, the message id and changed tags from the
 * pending parameter, and a flag from MigrateToPostUtils.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.server.ChangeColoredTagsCommand
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.config.MigrateToPostUtils

class SyncColoredTagsCreator : SingleCommandCreator<ColoredTagsSyncInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ColoredTagsSyncInfo>,
    ): Command<*, *> {
        val accountInfo = MailboxContextUtil.getAccountInfo(mailboxContext, context)
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        // The single mail id is wrapped as a one-element JSON string array; a mailId of 42 becomes
        // ["42"].
        val messagesId = "[\"${params.second.mailId}\"]"
        val changedTags = params.second.changedTags
        // getFolderState must return a value here; if it returns null, the !! throws
        // NullPointerException before any command is built.
        val changeColoredTagsParams = ChangeColoredTagsCommand.Params(messagesId, changedTags, accountInfo, folderState!!)
        // The flag is read each time a command is built and passed to the command unchanged.
        val isPostExperiment = MigrateToPostUtils.isMigrateToPost12176Enabled(context)
        return ChangeColoredTagsCommand(context, changeColoredTagsParams, isPostExperiment)
    }
}
