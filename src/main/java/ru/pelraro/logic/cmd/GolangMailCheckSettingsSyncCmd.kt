/*
 * Fetches Golang user-short data for one account and saves two settings from it locally. The
 * constructor queues the server command. When that command finishes with an OK status,
 * onExecuteCommand queues two database updates for the same login: one for the mail-check flag and
 * one for the mailbox theme.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.serverapi.ServerCommandEmailParams

class GolangMailCheckSettingsSyncCmd : DependentStatusCmd {

    constructor(context: Context, params: MailboxContext) : super(
        context,
        GolangUserShortCommand::class.java,
        MailboxContextUtil.getLogin(params),
        MailboxContextUtil.getFolderState(params)
    ) {
        // login and folderState are the values already passed to the superclass constructor above.
        val accountInfo = AccountInfo(login, CommonDataManager.from(context))
        val userShortParams = ServerCommandEmailParams(accountInfo, folderState)
        addCommand(GolangUserShortCommand(mContext, userShortParams))
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        val baseResult: Any? = super.onExecuteCommand(cmd, selector)
        if (cmd is GolangUserShortCommand && NetworkCommand.statusOK(baseResult)) {
            baseResult as CommandStatus.OK<*>
            val userData = baseResult.data as GolangUserShortCommand.UserData
            // The stored flag is the negation of isMailCheckEnabled. Because of the non-null
            // assertion on the next line, a null theme throws there.
            addCommand(UpdateMailCheckProfileCommand(mContext, login, !userData.isMailCheckEnabled))
            addCommand(UpdateMailboxThemeCmd(mContext, login, userData.theme!!))
        }
        return baseResult
    }
}
