/*
 * Implements PaymentMetaInteractor by running DataManager calls inside accessor.runWithAccess.
 * requestMeta goes through setFolderStatus and reports only failures: onError posts Unit on
 * requestFailedEvent, and success is silent. setPaymentStatusSuccess stores Status.SUCCESS for the
 * payment picked by type and index and reports nothing back.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class PaymentMetaInteractorImpl(
        private val accessor: InteractorAccessInvoker,
        private val dataManager: DataManager,
) : Interactor(), PaymentMetaInteractor {

    override val requestFailedEvent: DataChannel<Unit> = createEventChannel()

    override fun requestMeta(messageId: String, folderId: Long, threadId: String?) {
        accessor.runWithAccess {
            dataManager.setFolderStatus(messageId, folderId, threadId, object :
                DataManager.OnCompleteStatusListener {
                override fun onSuccess() {

                }

                override fun onError() {
                    // Posts Unit, so observers learn that the request failed but get no error
                    // detail.
                    requestFailedEvent.postValue(Unit)
                }
            })
        }
    }

    override fun setPaymentStatusSuccess(messageId: String,
                                         threadId: String?,
                                         folderId: Long?,
                                         type: MailPaymentsMeta.Type,
                                         index: Int) {
        accessor.runWithAccess {
            dataManager.updatePaymentsMeta(messageId, threadId, folderId, MailPaymentsMeta.Status.SUCCESS, type, index)
        }
    }
}
