/*
 * Updates the stored payment meta for one message in two chained steps and reports the outcome as
 * the group's Result. The init block queues the meta request. onExecuteCommand runs each command
 * through the superclass. When the request succeeds, it parses and filters the returned JSON and
 * adds the save group, built from the account, thread and folder in Params. Any step that does not
 * succeed, and any thrown error, sets a failure result.
 */
package ru.pelraro.logic.paymentstatus

import android.content.Context

import org.json.JSONArray

import ru.pelraro.data.cmd.server.RequestMessageMetaCommand
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log

/**
 *
 * Calls RequestMessageMetaCommand and SavePaymentMetaInDatabaseCommandGroup.
 * Used for updating payments statuses in the database
 *
 */
class RequestPaymentMetaUpdateCommandGroup(
    private val params: Params,
    dataManager: DataManager
) : TypedCommandGroup<Result<Unit, Unit>>() {

    companion object {
        private val LOG = Log.getLog("RequestPaymentMetaUpdateCommandGroup")
    }

    /**
     * Only the request is queued at the start, because the save step needs the data it returns.
     */
    init {
        addCommand(
            RequestMessageMetaCommand(
                params.context,
                RequestMessageMetaCommand.Params(
                    params.mailboxContext,
                    dataManager,
                    params.messageId,
                ),
                MigrateToPostUtils.isMigrateToPost12170Enabled(params.context)
            )
        )
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        // The superclass runs the command first so its result can be checked here. That raw result
        // is returned unchanged at the end, whatever outcome this group sets.
        val result = super.onExecuteCommand(command, selector)
        try {
            if (command is RequestMessageMetaCommand) {
                if (result is CommandStatus.OK<*>) {
                    // The OK payload is treated as a JSON array string. A non-string or malformed
                    // payload throws, and the catch block turns that into a failure.
                    val originalArray = JSONArray(result.data as String)
                    // The filtered array, not the original, is what gets passed on for saving.
                    val filteredArray = MailPaymentsMetaUtils.filterKnownTypes(originalArray)

                    addCommand(
                        SavePaymentMetaInDatabaseCommandGroup(
                            params.context,
                            SavePaymentMetaInDatabaseCommandGroup.FullMetaArrayUpdateParams(
                                account = params.mailboxContext.profile.login,
                                messageId = params.messageId,
                                threadId = params.threadId,
                                folderId = params.folderId,
                                metaJsonArray = filteredArray.toString()
                            )
                        )
                    )
                } else {
                    LOG.d("Result is not successful!")
                    // No save step is added in this branch, so this group leaves the database
                    // unchanged.
                    setResult(Result.failure())
                }
            } else if (command is SavePaymentMetaInDatabaseCommandGroup) {
                // Success is set only when the save group itself reports Result.Success. The
                // request step on its own never sets it.
                if (result is Result.Success<*, *>) {
                    LOG.d("Result of SavePaymentMetaInDatabaseCommandGroup is successful!")
                    setResult(Result.success())
                } else {
                    LOG.d("Result is not successful!")
                    setResult(Result.failure())
                }
            }
        } catch (e: Exception) {
            // Errors from casting, parsing or building the save step become a failure result here
            // instead of propagating to the caller.
            LOG.e("Updating meta failed!", e)
            setResult(Result.failure())
        }

        return result
    }

    data class Params(
        val context: Context, val mailboxContext: MailboxContext,
        val messageId: String, val folderId: Long, val threadId: String?,
    )
}
