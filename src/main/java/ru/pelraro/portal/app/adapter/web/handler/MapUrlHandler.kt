/*
 * Turns geo: urls into ACTION_VIEW intents for the receiver and reports each handled url to
 * analytics under a fixed event name.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.util.log.Logger
import ru.pelraro.webcomponent.handler.BaseUrlHandler

class MapUrlHandler(
    receiver: IntentResultReceiver,
    private val analytics: Analytics,
    private val logger: Logger
) : BaseUrlHandler<IntentResultReceiver>(receiver) {

    private val handlerLogger = logger.createLogger("MapUrlHandler")
    private val urls = listOf("geo:")

    override fun getPrefixes() = urls

    override fun handleUrl(url: String) {
        handlerLogger.debug("On handle map url = $url")
        // The analytics event follows the receiver call, so it is sent even when getResultReceiver
        // returns null. An ActivityNotFoundException can only come from the receiver; it skips
        // analytics and is logged at debug level. Any other exception propagates.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            getResultReceiver()?.onIntentResult(intent)
            analytics.send("MapUrlHandled_Event")
        } catch (e: ActivityNotFoundException) {
            handlerLogger.debug("Not found activity for opening map", e)
        }
    }

    companion object
}
