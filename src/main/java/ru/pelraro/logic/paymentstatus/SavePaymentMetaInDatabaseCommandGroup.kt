/*
 * Writes one message's payment meta to the database and turns the database response into a success
 * or failure Result. The init block reads the Params variant and queues either a single
 * status-update command, or a message-level meta update followed by a thread-level one when a
 * thread id is present. onExecuteCommand runs each queued command through the parent class, then
 * reads its AsyncDbHandler.CommonResponse and calls setResult, so each handled command in turn
 * sets the group's outcome.
 */
package ru.pelraro.logic.paymentstatus

import android.content.Context
import org.json.JSONObject
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInMessageCmd
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInThreadRepresentationCmd
import ru.pelraro.data.cmd.database.UpdatePaymentStatusCommand
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.util.log.Log

/**
 * The context is handed to every queued command, and params is read only during construction, so
 * the set of commands is fixed once the object exists.
 */
class SavePaymentMetaInDatabaseCommandGroup(
    context: Context,
    params: Params
) : TypedCommandGroup<Result<Unit, Unit>>() {

    companion object {
        private val log = Log.getLog("SavePaymentMetaInDatabaseCommandGroup")
    }

    /**
     * Being sealed, Params can only be one of the three variants below, and the init block handles
     * each of them; every variant carries the account and the message id.
     */
    sealed interface Params {
        val account: String
        val messageId: String
    }

    /**
     * Params for updating only the status of the payment card
     */
    data class PaymentStatusUpdateParams(
        override val account: String,
        override val messageId: String,
        val threadId: String?,
        val folderId: Long?,
        val newStatus: MailPaymentsMeta.Status,
        val metaType: MailPaymentsMeta.Type,
        val index: Int,
    ) : Params

    /**
     * Params for updating payment meta as it from message
     */
    data class FullMetaArrayUpdateParams(
        override val account: String,
        override val messageId: String,
        val threadId: String?,
        val folderId: Long,
        val metaJsonArray: String,
    ) : Params

    /**
     * Params for updating payment meta from push
     */
    data class MetaUpdateFromPushParams(
        override val account: String,
        override val messageId: String,
        val threadId: String?,
        val folderId: Long,
        val index: Int,
        val metaType: MailPaymentsMeta.Type,
        val updatedFields: JSONObject
    ) : Params

    init {
        // A new Params variant needs its own branch here, or it will queue no command.
        when (params) {
            is PaymentStatusUpdateParams -> {
                // Only one meta entry changes, picked by metaType and index; the nullable threadId
                // and folderId are passed through unchanged.
                addCommand(
                    UpdatePaymentStatusCommand(
                        context,
                        UpdatePaymentStatusCommand.Params(
                            account = params.account,
                            messageId = params.messageId,
                            threadId = params.threadId,
                            folderId = params.folderId,
                            newStatus = params.newStatus,
                            metaType = params.metaType,
                            index = params.index
                        )
                    )
                )
            }
            is MetaUpdateFromPushParams -> {
                // The message-level update is added before the thread-level one, so it sits first
                // in the queue.
                addCommand(
                    UpdatePaymentMetaInMessageCmd(
                        context,
                        UpdatePaymentMetaInMessageCmd.MetaUpdateFromPushParams(
                            account = params.account,
                            messageId = params.messageId,
                            metaType = params.metaType,
                            index = params.index,
                            updatedFields = params.updatedFields
                        )
                    )
                )
                // With a null threadId only the message row is updated; otherwise the thread
                // representation in folderId gets the same metaType, index and updatedFields.
                params.threadId?.let {
                    addCommand(
                        UpdatePaymentMetaInThreadRepresentationCmd(
                            context,
                            UpdatePaymentMetaInThreadRepresentationCmd.MetaUpdateFromPushParams(
                                account = params.account,
                                threadId = it,
                                folderId = params.folderId,
                                metaType = params.metaType,
                                index = params.index,
                                updatedFields = params.updatedFields
                            )
                        )
                    )
                }
            }
            is FullMetaArrayUpdateParams -> {
                addCommand(
                    UpdatePaymentMetaInMessageCmd(
                        context,
                        UpdatePaymentMetaInMessageCmd.FullMetaArrayUpdateParams(
                            account = params.account,
                            messageId = params.messageId,
                            metaJsonArray = params.metaJsonArray
                        )
                    )
                )
                // The same metaJsonArray string is written to the message and, when threadId is
                // non-null, to the thread representation in folderId.
                params.threadId?.let {
                    addCommand(
                        UpdatePaymentMetaInThreadRepresentationCmd(
                            context,
                            UpdatePaymentMetaInThreadRepresentationCmd.FullMetaUpdateParams(
                                account = params.account,
                                threadId = it,
                                folderId = params.folderId,
                                metaJsonArray = params.metaJsonArray
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * super runs the command itself; its raw result is then read to decide the group Result and is
     * returned unchanged.
     */
    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(command, selector)
        when (command) {
            is UpdatePaymentStatusCommand ->
                if ((result as AsyncDbHandler.CommonResponse<*, *>).isSuccess) {
                    setResult(Result.Companion.success())
                } else {
                    setResult(Result.Companion.failure())
                }

            is UpdatePaymentMetaInMessageCmd -> {
                log.d("Got result from UpdatePaymentMetaInMessageCmd...")
                // The cast assumes this command returns a CommonResponse; any other result type
                // throws ClassCastException.
                val castedResult = result as AsyncDbHandler.CommonResponse<*, *>
                val updatedRows = castedResult.count
                // A null count is treated as 0, so a successful response must also change at least
                // one row: isSuccess true with count 0 gives failure, and with count 2 gives
                // success.
                if (castedResult.isSuccess
                    && (updatedRows ?: 0) > 0
                ) {
                    log.d("Result is OK! Updated rows: $updatedRows")
                    setResult(Result.Companion.success())
                } else {
                    log.d("Result is not successful! Updated rows: $updatedRows")
                    setResult(Result.Companion.failure())
                }
            }

            is UpdatePaymentMetaInThreadRepresentationCmd -> {
                log.d("Got result from UpdatePaymentMetaInThreadRepresentationCmd...")
                val castedResult = result as AsyncDbHandler.CommonResponse<*, *>
                val updatedRows = castedResult.count
                // Same rule as the message update: isSuccess is required and a null count counts
                // as 0, so a thread update that matched no row gives failure.
                if (castedResult.isSuccess
                    && (updatedRows ?: 0) > 0
                ) {
                    log.d("Result is OK! Updated rows: $updatedRows")
                    setResult(Result.Companion.success())
                } else {
                    log.d("Result is not successful! Updated rows: $updatedRows")
                    setResult(Result.Companion.failure())
                }
            }

        }
        // The unchanged database response is returned to the parent class; only the Result set
        // above reflects the success rules.
        return result
    }

}
