package ru.pelraro.portal.app.adapter.web.handler

import android.net.Uri
import ru.pelraro.kit.routing.Router
import ru.pelraro.webcomponent.handler.UrlHandler

class MailUrlHandler(
    private val composeMailUrls: List<String>,
    private val router: Router
) : UrlHandler {

    /**
     * This is a plain prefix match against the configured compose urls.
     */
    override fun canHandleUrl(url: String): Boolean = composeMailUrls.any { url.startsWith(it) }

    override fun handleUrl(url: String) {
        val composeUrl = buildString {
            append("portal://")
            append("mail/compose")
            Uri.parse(url).getQueryParameter("to")?.let {
                append("?to=${Uri.encode(it)}")
            }
        }
        val uri = Uri.parse(composeUrl)
        router.route(uri)
    }

    companion object
}
