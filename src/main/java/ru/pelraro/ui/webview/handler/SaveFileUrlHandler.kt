package ru.pelraro.ui.webview.handler

import android.net.Uri
import java.net.URLDecoder
import ru.pelraro.util.log.Log

class SaveFileUrlHandler(
    private val resultReceiver: ResultReceiver,
) : BaseUrlHandler<SaveFileUrlHandler.ResultReceiver>(resultReceiver) {

    override fun getPrefixes(): List<String> = listOf("internal-api://open/file")

    override fun handleUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val encodedFileUrl = uri.getQueryParameter("url")
                ?: error("Parameter url is missing!")
            // getQueryParameter has already decoded once, so this is a second pass: url=a%2520b
            // arrives as a%20b and becomes a b.
            val fileUrl = URLDecoder.decode(encodedFileUrl, "UTF-8")
            resultReceiver.saveFile(url = fileUrl)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    interface ResultReceiver {

        fun saveFile(url: String)
    }

    companion object {

        private val log = Log.getLog("SaveFileUrlHandler")
    }
}
