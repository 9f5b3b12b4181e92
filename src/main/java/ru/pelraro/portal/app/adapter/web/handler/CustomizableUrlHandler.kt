/*
 * Wraps every url matching one of the configured urlSchemesForWebview prefixes in an ACTION_VIEW
 * intent and hands that intent to the IntentResultReceiver.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.content.Intent
import android.net.Uri
import ru.pelraro.util.log.Logger
import ru.pelraro.webcomponent.handler.BaseUrlHandler

class CustomizableUrlHandler(
    private val eventsLogger: Logger,
    private val urlSchemesForWebview: List<String>,
    receiver: IntentResultReceiver
) : BaseUrlHandler<IntentResultReceiver>(receiver) {

    override fun getPrefixes() = urlSchemesForWebview

    override fun handleUrl(url: String) {
        // Any exception, whether from Uri parsing, intent setup or the receiver itself, is logged
        // here instead of propagating, so handleUrl always returns normally.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            getResultReceiver()?.onIntentResult(intent)
        } catch (e: Exception) {
            eventsLogger.error("Failed to process url!", e)
        }
    }

}
