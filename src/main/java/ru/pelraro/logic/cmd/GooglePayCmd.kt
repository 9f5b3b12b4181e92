/*
 * Starts a payment through PaymentInitCommand and reports only success or failure.
 * onExecuteCommands builds the first request from Params with a random 16-character nonce and runs
 * it. While the server answers WAIT_AND_RETRY, it sleeps for the given delay and sends a new
 * request built from the returned id, up to 30 times. The result is success only when the last
 * status is OK.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.PaymentInitCommand
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.utils.RandomStringGenerator

class GooglePayCmd(
    private val context: Context,
    private val params: Params
) : CompositeCommand<Result<Unit, Unit>>() {

    /**
     * Thread.sleep blocks the calling thread while waiting, and an interrupt during the wait ends
     * the call with InterruptedException.
     */
    @Throws(InterruptedException::class)
    override fun onExecuteCommands(): Result<Unit, Unit> = with(params) {
        val nonce = RandomStringGenerator.generateString(16)

        val paymentParams = PaymentInitCommand.Params(
            PaymentInitCommand.Params.Main(
                token,
                merchant,
                receiver,
                amount,
                "",
                messageId,
                nonce,
                PaymentInitCommand.Params.MailProxyVars(from, subject, dateInSeconds)
            ),
            accountInfo
        )
        val paymentCommand = PaymentInitCommand(context, paymentParams, MigrateToPostUtils.isMigrateToPost12170Enabled(context))
        var paymentCommandResult = executeCommand(paymentCommand)

        // The server may ask to poll again after the given delay
        var retryCount = 0
        // Example: if the first answer is WAIT_AND_RETRY, up to 30 more requests follow, 31 in
        // all. If the 30th retry still answers WAIT_AND_RETRY, the loop stops and the result is
        // failure.
        while (paymentCommandResult is MailCommandStatus.WAIT_AND_RETRY && retryCount < MAX_RETRY_COUNT) {
            val retry = paymentCommandResult as MailCommandStatus.WAIT_AND_RETRY
            Thread.sleep(retry.data)
            // Retry requests carry only the returned id and the account info, not the original
            // payment fields.
            val retryParams = PaymentInitCommand.Params.create(retry.id, accountInfo)
            paymentCommandResult = executeCommand(
                PaymentInitCommand(context, retryParams, MigrateToPostUtils.isMigrateToPost12170Enabled(context))
            )
            retryCount++
        }

        // Any status other than OK counts as failure, including a WAIT_AND_RETRY left after the
        // last retry.
        if (paymentCommandResult is CommandStatus.OK<*>) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    /**
     * The fields used for the first request. dateInSeconds is a String and is passed through as
     * given.
     */
    data class Params(
        val token: String,
        val merchant: String,
        val receiver: String,
        val amount: String,
        val messageId: String,
        val from: String,
        val subject: String,
        val dateInSeconds: String,
        val accountInfo: AccountInfo
    )

    companion object {

        private const val MAX_RETRY_COUNT = 30
    }
}
