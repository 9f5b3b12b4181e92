package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.util.log.Log

class BarcodeScannerUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<BarcodeScannerUrlHandler.ResultReceiver>(receiver) {

    override fun getPrefixes(): List<String> = listOf(PREFIX)

    override fun handleUrl(url: String) {
        log.i("URL has been handled!")
        try {
            val uri = Uri.parse(url)
            val callbackUrl = uri.getQueryParameter(CALLBACK_URL_PARAM_NAME)
            // Blank counts as missing: an x-callback that is empty or only spaces stops handling
            // before result is read.
            if(callbackUrl.isNullOrBlank()) {
                log.w("Callback URL is missing!")
                return
            }
            val targetParamName = uri.getQueryParameter(TARGET_PARAM_NAME)
            if(targetParamName.isNullOrBlank()) {
                log.w("Target param name is missing!")
                return
            }
            // These two may be absent and are passed on as null.
            val helpUrl = uri.getQueryParameter(HELP_URL_PARAM_NAME)
            val refreshPostMessageEvent = uri.getQueryParameter(REFRESH_POST_MESSAGE_EVENT_PARAM_NAME)
            (receiver as ResultReceiver).onBarcodeScanned(
                    callbackUrl = callbackUrl,
                    targetParamName = targetParamName,
                    helpUrl = helpUrl,
                    refreshPostMessageEvent = refreshPostMessageEvent
            )
        } catch (e: Exception) {
            // Any exception from parsing or from the receiver's callback is logged and swallowed,
            // so handleUrl does not throw.
            log.e("Failed to process URL", e)
        }
    }

    companion object {

        private const val PREFIX = "internal-api://qr/scan"

        private const val CALLBACK_URL_PARAM_NAME = "x-callback"
        private const val TARGET_PARAM_NAME = "result"
        private const val HELP_URL_PARAM_NAME = "x-callback-help"
        private const val REFRESH_POST_MESSAGE_EVENT_PARAM_NAME = "x-callback-refresh-postmessage"

        private val log = Log.getLog("BarcodeScannerUrlHandler")
    }

    interface ResultReceiver {

        fun onBarcodeScanned(
                callbackUrl: String,
                targetParamName: String,
                helpUrl: String?,
                refreshPostMessageEvent: String?
        )
    }
}
