package ru.pelraro.ui.webview.handler

import android.net.Uri
import java.net.URLDecoder
import ru.pelraro.util.log.Log

class OpenLinkUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<OpenLinkUrlHandler.ResultReceiver>(receiver) {

    override fun getPrefixes(): List<String> = listOf(PREFIX)

    override fun handleUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val urlParam = uri.getQueryParameter(URL_PARAM_NAME) ?: error("Parameter $URL_PARAM_NAME is missing!")
            // getQueryParameter has already decoded once, so this second decode turns a%2520b into
            // "a b". A missing url parameter is only logged.
            val decoded = URLDecoder.decode(urlParam, "UTF-8")
            (receiver as ResultReceiver).openLink(decoded)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    interface ResultReceiver {
        fun openLink(url: String)
    }

    companion object {

        private val log = Log.getLog("OpenLinkUrlHandler")

        private const val PREFIX = "internal-api://open/link"
        private const val URL_PARAM_NAME = "url"
    }
}
