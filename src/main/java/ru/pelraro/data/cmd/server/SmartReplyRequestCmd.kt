/*
 * Gets smart-reply suggestions for one message, then loads the message's stage flag and saves the
 * replies, and publishes a SmartReplyInfo as the group's result. The init block queues only the
 * network request. onExecuteCommand reacts to each finished command and appends the two database
 * commands only after the request succeeds. The replies field carries the suggestions from the
 * request step to the stage-flag step. If the request fails, the result is set to failure and
 * nothing more is queued.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadStageFlagCommand
import ru.pelraro.data.cmd.database.SaveSmartReplyCommand
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.network.AccountAndIDParams
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.config.MigrateToPostUtils

class SmartReplyRequestCmd(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        val msgId: String
) : TypedCommandGroup<Result<SmartReplyInfo, Unit>>() {

    /**
     * Stays empty until the request succeeds, and is read when LoadStageFlagCommand finishes to
     * build the result.
     */
    private var replies = emptyList<SmartReply>()

    init {
        // заполняем группу задач
        val dataManager = CommonDataManager.from(context)
        addCommand(
            SmartReplyRequestCommand(
                context, SmartReplyRequestCommand.Params(mailboxContext, dataManager, msgId),
                MigrateToPostUtils.isMigrateToPost12176Enabled(context)
            )
        )
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        // The parent runs the command, and the status it returns is then handled according to the
        // command's type.
        val status = super.onExecuteCommand(cmd, selector)

        if (cmd is SmartReplyRequestCommand) {
            if (NetworkCommand.statusOK(status)) {
                val result = (status as CommandStatus.OK<*>).data as SmartReplyRequestCommand.SmartResponse
                // Each suggestion string becomes one SmartReply tagged with the account login,
                // this msgId and the response flag.
                replies = result.suggestions.map {
                    SmartReply(mailboxContext.profile.login, msgId, it, result.flag)
                }

                addCommand(LoadStageFlagCommand(context, AccountAndIDParams(msgId, mailboxContext.profile.login)))
                addCommand(SaveSmartReplyCommand(context, replies))
            } else {
                setResult(Result.failure())
            }
        }

        if (cmd is LoadStageFlagCommand) {
            // If the response object is null or not a Boolean, stageFlag is null and the flag
            // falls back to false. For example, a null obj gives SmartReplyInfo(replies, false).
            val stageFlag = (status as AsyncDbHandler.CommonResponse<*, *>).obj as? Boolean

            val result = SmartReplyInfo(
                    replies,
                    stageFlag ?: false
            )

            setResult(Result.successWith(result))
        }

        return status
    }
}
