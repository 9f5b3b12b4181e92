package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Log

class PaymentStatusChangedUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<PaymentStatusChangedUrlHandler.ResultReceiver>(receiver) {

    private fun getMessageId(uri: Uri): String {
        return uri.getQueryParameter(MESSAGE_ID_PARAM_NAME)
                ?: throw IllegalArgumentException("MSG ID is null!")
    }

    private fun getMetaIndex(uri: Uri): Int {
        // toInt throws NumberFormatException for a non-numeric value such as meta_index=abc.
        // Negative numbers such as -1 are not rejected here.
        return uri.getQueryParameter(META_INDEX_PARAM_NAME)?.toInt()
                ?: throw IllegalArgumentException("Meta index is null!")
    }

    private fun getMetaType(uri: Uri): MailPaymentsMeta.Type {
        val jsonValue = uri.getQueryParameter(META_TYPE_PARAM_NAME)
                ?: throw IllegalArgumentException("Meta type is null!")
        // An unknown type value makes fromJsonValue return null, which becomes an
        // IllegalStateException here.
        return MailPaymentsMeta.Type.fromJsonValue(jsonValue)
                ?: error("Invalid meta type: $jsonValue")
    }

    private fun getStatus(uri: Uri): MailPaymentsMeta.Status {
        val status = uri.getQueryParameter(STATUS_PARAM_NAME)
                ?: throw IllegalArgumentException("Status is null!")
        return MailPaymentsMeta.Status.fromJsonValue(status)
    }

    override fun getPrefixes(): List<String> = listOf(PREFIX)

    override fun handleUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val messageId = getMessageId(uri)
            val type = getMetaType(uri)
            val index = getMetaIndex(uri)
            val newStatus = getStatus(uri)
            (receiver as ResultReceiver).onPaymentStatusChanged(messageId, type, index, newStatus)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    interface ResultReceiver {
        fun onPaymentStatusChanged(messageId: String, type: MailPaymentsMeta.Type, index: Int, newStatus: MailPaymentsMeta.Status)
    }

    companion object {

        private val log = Log.getLog("PaymentStatusChangedUrlHandler")

        private const val PREFIX = "internal-api://payment/update"
        private const val MESSAGE_ID_PARAM_NAME = "uidl"
        private const val META_INDEX_PARAM_NAME = "meta_index"
        private const val META_TYPE_PARAM_NAME = "meta_type"
        private const val STATUS_PARAM_NAME = "status"
    }
}
