/*
 * Defines what a payment plate needs from its presenter, typed by the request T that
 * prepareRequest builds from the payment meta. AbstractMailsListPaymentPlate asks canClose whether
 * to show the close button, reports through onPlateDismissed and falls back on getTransactionInfo
 * for its icon.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta

interface BasePaymentsPlatePresenter<T> {
    fun prepareRequest(meta: MailPaymentsMeta): T
    fun shouldShowPayment(meta: MailPaymentsMeta, messageId: String, threadId: String?): Boolean
    /**
     * status arrives as the meta status's toJsonValue() string, and threadId may be null.
     */
    fun onPlateDismissed(messageId: String, threadId: String?, isThreadRepresentation: Boolean, skin: String, merchant: String, status: String)
    fun canClose(): Boolean
    fun getTransactionInfo(): MailItemTransactionCategory.TransactionInfo?
    fun trackPayment(
        messageId: String, 
        threadId: String?,
        folderId: Long, 
        skin: String, 
        merchant: String, 
        receiver: String?,
        amount: String?,
        status: String, 
        paymentUrl: String,
        metaType: MailPaymentsMeta.Type, 
        subject: String, 
        dateInSeconds: String
    )
}
