/*
 * Collects bad-karma senders for one account and, when any are found, saves a message-delete
 * action stamped with the current time. The result is set to OK when the list is empty or when the
 * save succeeds. If either database step does not succeed, no result is set here.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.karma.CollectBadKarmaSendersCommand
import ru.pelraro.data.cmd.database.karma.KarmaDegradation
import ru.pelraro.data.cmd.database.karma.SaveMessageDeleteActionCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.TimeProvider

class SaveKarmaEffectCmd(private val context: Context,
                         private val account: String,
                         private val timeProvider: TimeProvider)
    : CommandGroup() {
    init {
        addCommand(CollectBadKarmaSendersCommand(context, account))
    }

    override fun onExecuteCommand(cmd: Command<*, *>, executorSelector: ExecutorSelector): Any? {
        val status = super.onExecuteCommand(cmd, executorSelector)
        when (cmd) {
            is CollectBadKarmaSendersCommand -> {
                // Continues only when the response is successful and its obj is a List; otherwise
                // no save is queued and no result is set.
                val response = status as? AsyncDbHandler.CommonResponse<*, *>
                (response?.takeIf { it.isSuccess }?.obj as? List<KarmaDegradation>)?.let { karmaList ->
                    saveMessageDeleteAction(karmaList)
                }
            }
            is SaveMessageDeleteActionCommand -> {
                val response = status as? AsyncDbHandler.CommonResponse<*, *>
                // A failed or mistyped save response returns early, leaving the result unset.
                response?.takeIf { it.isSuccess } ?: return status
                setResult(CommandStatus.OK<Any>())
            }
        }
        return status
    }

    private fun saveMessageDeleteAction(karmaList: List<KarmaDegradation>) {
        if (karmaList.isNotEmpty()) {
            // The time is read from the injected TimeProvider when the save is queued, not when it
            // runs.
            val timestamp = timeProvider.currentTimeMillis
            addCommand(SaveMessageDeleteActionCommand(context,
                    SaveMessageDeleteActionCommand.Params(account, timestamp, karmaList)))
        } else {
            // An empty list finishes the group with OK and no database write.
            setResult(CommandStatus.OK<Any>())
        }
    }
}
