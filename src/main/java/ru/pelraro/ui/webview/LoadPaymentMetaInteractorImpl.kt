/*
 * Runs the header load under access and posts each outcome to an event channel instead of
 * returning it.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class LoadPaymentMetaInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker
) : Interactor(),
    LoadPaymentMetaInteractor {

    override val dataChannel: DataChannel<LoadPaymentMetaInteractor.Result> = createEventChannel()

    /**
     * Returns nothing, so callers observe dataChannel. Echoing the arguments in Success lets an
     * observer tell which request a result belongs to.
     */
    override fun loadShowPhotosInfo(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        accessor.runWithAccess { accessHolder ->
            dataManager.loadUserData(accessHolder, messageId) { call ->
                call?.call(object : DataManager.GetMailMessageHeaderListener {
                    override fun onError() {
                        dataChannel.postValue(LoadPaymentMetaInteractor.Result.Error)
                    }

                    override fun onSuccess(message: MailMessage) {
                        dataChannel.postValue(LoadPaymentMetaInteractor.Result.Success(message, type, index, photoIndex))
                    }
                })
            }
        }
    }
}
