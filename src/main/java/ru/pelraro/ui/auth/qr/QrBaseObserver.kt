/*
 * Sorts the outcome of an observable command into success, token-expired or failure handlers. An
 * OK status counts as success and QR_TOKEN_NOT_FOUND as expiry. Anything else, including a null
 * result, as well as cancellation and errors, goes to onFailure with the stored listener.
 */
package ru.pelraro.ui.auth.qr

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.serverapi.MailCommandStatus

abstract class QrBaseObserver<L, R>(
        val listener: L,
        private val analytics: MailAppAnalytics
) : ObservableFuture.Observer<R> {

    override fun onCancelled() {
        onError(null)
    }

    override fun onDone(result: R?) {
        if (result is CommandStatus.OK<*>) {
            onSuccess(result)
        } else if (result is MailCommandStatus.QR_TOKEN_NOT_FOUND<*>) {
            analytics.qrWebLoginExpiredTokenError()
            onTokenExpired()
        } else {
            // A null result is reported as the text "null".
            analytics.qrWebLoginRequestError(result.toString())
            onFailure(listener)
        }
    }

    override fun onError(exception: Exception?) {
        onFailure(listener)
    }

    abstract fun onSuccess(result: CommandStatus.OK<*>)
    abstract fun onTokenExpired()
    abstract fun onFailure(listener: L)
}
