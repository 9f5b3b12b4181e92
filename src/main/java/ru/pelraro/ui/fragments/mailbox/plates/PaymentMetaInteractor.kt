/*
 * Contract for requesting a message's payment meta and for marking one payment as successful;
 * failed meta requests are announced through requestFailedEvent.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

interface PaymentMetaInteractor {
    val requestFailedEvent: DataChannel<Unit>

    fun requestMeta(messageId: String, folderId: Long, threadId: String?)
    fun setPaymentStatusSuccess(messageId: String, threadId: String?, folderId: Long?, type: MailPaymentsMeta.Type, index: Int)
}
