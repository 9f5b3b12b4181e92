/*
 * Adapts a universal link handler to the web component's UrlHandler. URL strings are parsed and
 * then checked and converted by the wrapped handler, and a non-null result is routed with a
 * WebView origin.
 */
package ru.pelraro.logic.universallink

import android.net.Uri
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.kit.routing.Router
import ru.pelraro.webcomponent.handler.UrlHandler

internal class PortalUniversalLinkHandler(
    private val universalLinkHandler: UniversalLinkHandler,
    private val router: Router,
) : UrlHandler {

    override fun canHandleUrl(url: String): Boolean = universalLinkHandler.canHandle(Uri.parse(url))

    override fun handleUrl(url: String) {
        universalLinkHandler.toPortalUri(Uri.parse(url))?.let { router.route(it, RoutedFrom("WebView", true)) }
    }
}
