package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.util.log.Log

class OpenAttachUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<OpenAttachUrlHandler.ResultReceiver>(receiver) {

    private fun getAttachId(uri: Uri): String {
        return uri.getQueryParameter(ATTACHMENT_ID_PARAM_NAME)
                ?: throw IllegalArgumentException("MSG ID is null!")
    }

    private fun getMessageId(uri: Uri): String {
        return uri.getQueryParameter(MESSAGE_ID_PARAM_NAME)
                ?: throw IllegalArgumentException("MSG ID is null!")
    }

    override fun getPrefixes(): List<String> = listOf(PREFIX)

    override fun handleUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            // Only an absent parameter is rejected; an empty value such as uidl= is passed on as
            // an empty string.
            val messageId = getMessageId(uri)
            val attachId = getAttachId(uri)
            (receiver as ResultReceiver).openAttach(messageId, attachId)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    interface ResultReceiver {
        fun openAttach(messageId: String, attachId: String)
    }

    companion object {

        private val log = Log.getLog("OpenAttachUrlHandler")

        private const val PREFIX = "internal-api://attaches/open"
        private const val MESSAGE_ID_PARAM_NAME = "uidl"
        private const val ATTACHMENT_ID_PARAM_NAME = "attach_id"
    }
}
