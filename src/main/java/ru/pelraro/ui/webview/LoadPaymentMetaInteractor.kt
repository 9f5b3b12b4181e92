package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

/**
 * Loads a message's header for showing payment photos. Results arrive on dataChannel as Error, or
 * as Success carrying the message along with the caller's type, index and photoIndex unchanged.
 */
interface LoadPaymentMetaInteractor {

    val dataChannel: DataChannel<Result>

    fun loadShowPhotosInfo(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?)

    sealed class Result {
        object Error : Result()

        data class Success(
            val message: MailMessage,
            val type: MailPaymentsMeta.Type,
            val index: Int,
            val photoIndex: Int?
        ) : Result()
    }
}
