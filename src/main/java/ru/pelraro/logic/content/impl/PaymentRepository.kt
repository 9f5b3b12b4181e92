/*
 * Starts two payment-metadata command groups on the given executors. requestPaymentMetaUpdate asks
 * for fresh payment meta for a message and reports the outcome to a DataManager listener on the
 * main thread. savePaymentStatus writes a changed payment status and type for one payment entry to
 * the database, and it reports nothing back. The two methods do not depend on each other and can
 * be called in any order.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.paymentstatus.RequestPaymentMetaUpdateCommandGroup
import ru.pelraro.logic.paymentstatus.SavePaymentMetaInDatabaseCommandGroup
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.OnCompleted
import ru.pelraro.mailbox.cmd.Schedulers

class PaymentRepository(private val context: Context,
                        private val executors: ExecutorSelector) {

    fun requestPaymentMetaUpdate(mailboxContext: MailboxContext,
                                 messageId: String,
                                 folderId: Long,
                                 threadId: String?,
                                 callback: DataManager.OnCompleteStatusListener) {
        val params = RequestPaymentMetaUpdateCommandGroup.Params(context, mailboxContext, messageId, folderId, threadId)
        // The data manager is looked up from the stored context rather than passed into the
        // constructor.
        val manager: CommonDataManager = CommonDataManager.from(context)
        val command = RequestPaymentMetaUpdateCommandGroup(params, manager)
        // onSuccess fires only when the execution succeeded and its value is Result.Success. A
        // Result.Failure or a failed execution both call onError, so the listener gets exactly one
        // call.
        command.execute(executors).observeResult(Schedulers.mainThread(), object : OnCompleted<Result<Unit, Unit>>() {
            override fun onComplete(executionResult: ExecutionResult<Result<Unit, Unit>>) {
                if (executionResult is ExecutionResult.Success) {
                    val result = executionResult.value
                    when (result) {
                        is Result.Success -> callback.onSuccess()
                        is Result.Failure -> callback.onError()
                    }
                } else {
                    callback.onError()
                }
            }
        })
    }

    fun savePaymentStatus(account: String,
                          messageId: String,
                          threadId: String?,
                          folderId: Long?,
                          newStatus: MailPaymentsMeta.Status,
                          type: MailPaymentsMeta.Type,
                          index: Int) {
        // index picks which payment entry of the message is updated, and it is passed on to the
        // command group unchanged.
        val params = SavePaymentMetaInDatabaseCommandGroup.PaymentStatusUpdateParams(account, messageId, threadId, folderId, newStatus, type, index)
        val command = SavePaymentMetaInDatabaseCommandGroup(context, params)
        // The returned execution is not observed, so the caller gets no signal of success or
        // failure.
        command.execute(executors)
    }

}
