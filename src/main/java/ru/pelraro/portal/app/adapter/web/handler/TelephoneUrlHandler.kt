/*
 * Turns tel: urls into ACTION_DIAL intents and passes them on only when the package manager
 * reports at least one activity able to handle them.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.safeutils.PackageManagerUtil
import ru.pelraro.webcomponent.handler.BaseUrlHandler

class TelephoneUrlHandler(
    private val manager: PackageManager,
    receiver: IntentResultReceiver,
    private val analytics: Analytics,
    private val logger: Logger
) : BaseUrlHandler<IntentResultReceiver>(receiver) {

    private val handlerLogger = logger.createLogger("TelephoneUrlHandler")
    private val urls = listOf("tel:")

    override fun getPrefixes() = urls

    override fun handleUrl(url: String) {
        handlerLogger.debug("On handle phone url = $url")
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
        // A failed query is turned into an empty list by onErrorReturn, so an error counts the
        // same as having no dialer.
        val possibleActivities = PackageManagerUtil.fromManager(manager).queryActivities(intent, 0).onErrorReturn(ArrayList()).perform()
        // With no matching activity the url is dropped silently: no analytics and no receiver
        // call. Otherwise the full url goes to analytics as the url attribute before the receiver
        // is called, even when that receiver is null.
        if (possibleActivities.isNotEmpty()) {
            analytics.send("PhoneUrlHandled_Event", hashMapOf("url" to url))
            getResultReceiver()?.onIntentResult(intent)
        }
    }

    companion object
}
