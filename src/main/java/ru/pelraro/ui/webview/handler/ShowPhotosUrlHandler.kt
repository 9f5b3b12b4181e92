package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Log

class ShowPhotosUrlHandler(
    private val resultReceiver: ResultReceiver,
) : BaseUrlHandler<ShowPhotosUrlHandler.ResultReceiver>(resultReceiver) {

    override fun getPrefixes(): List<String> = listOf("internal-api://payment/show/photos")

    override fun handleUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val messageId = parseMessageId(uri)
            val metaType = parseMetaType(uri)
            val metaIndex = parseMetaIndex(uri)
            val photoIndex = parsePhotoIndex(uri)
            resultReceiver.showPhotos(messageId, metaType, metaIndex, photoIndex)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    private fun parseMessageId(uri: Uri): String {
        val param = uri.getQueryParameter("uidl")
        return (param ?: throw IllegalArgumentException("MSG ID is null!"))
    }

    private fun parseMetaIndex(uri: Uri): Int {
        val param = uri.getQueryParameter("meta_index")
        // A non-numeric meta_index throws NumberFormatException, which handleUrl catches the same
        // way as a missing one.
        return (param?.toInt() ?: throw IllegalArgumentException("Meta index is null!"))
    }

    private fun parseMetaType(uri: Uri): MailPaymentsMeta.Type {
        val param = uri.getQueryParameter("meta_type")
            ?: throw IllegalArgumentException("Meta type is null!")
        // fromJsonValue yields null for an unknown string, and that null is turned into an
        // exception here.
        return MailPaymentsMeta.Type.fromJsonValue(param)
            ?: throw IllegalStateException("Invalid meta type: $param")
    }

    private fun parsePhotoIndex(uri: Uri): Int? {
        // A missing photo_index gives null, while an unparsable one such as photo_index=abc falls
        // back to 0.
        return try {
            uri.getQueryParameter("photo_index")?.toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    interface ResultReceiver {

        fun showPhotos(
            messageId: String,
            metaType: MailPaymentsMeta.Type,
            metaIndex: Int,
            photoIndex: Int?,
        )
    }

    companion object {

        private val log = Log.getLog("ShowPhotosUrlHandler")
    }
}
