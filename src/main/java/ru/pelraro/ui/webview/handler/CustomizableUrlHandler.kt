/*
 * Forwards any URL starting with one of the configured schemes to its receiver as an ACTION_VIEW
 * intent, with the URL as its data. The handler never starts the intent itself. Exceptions while
 * building or forwarding the intent are logged, not thrown.
 */
package ru.pelraro.ui.webview.handler

import android.content.Intent
import android.net.Uri
import ru.pelraro.util.log.Log

internal class CustomizableUrlHandler(
        private val urlSchemesForWebview: List<String>,
        receiver: ResultReceiver
) : BaseUrlHandler<CustomizableUrlHandler.ResultReceiver>(receiver) {

    override fun getPrefixes(): List<String> = urlSchemesForWebview

    override fun handleUrl(url: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            (receiver as ResultReceiver).openIntent(intent)
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    companion object {

        private val log = Log.getLog("CustomizableUrlHandler")
    }

    interface ResultReceiver {
        fun openIntent(intent: Intent)
    }
}
