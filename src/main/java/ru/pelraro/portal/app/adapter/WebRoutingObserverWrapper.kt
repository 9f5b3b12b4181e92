/*
 * Routing observer that handles only actions whose URI path is exactly /open_web_url. For those,
 * the web page is opened for the app named by the URI authority and an analytics event is sent.
 * Every other action goes to nextObserver, and it is dropped silently when nextObserver is null.
 */
package ru.pelraro.portal.app.adapter

import android.net.Uri

import ru.pelraro.kit.routing.ActionIntent
import ru.pelraro.kit.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.WebRoutingNavigator

/**
 * Wraps a [RoutingObserver]: actions that open a web URL are handled here,
 * all other actions are passed on to the wrapped observer.
 */
class WebRoutingObserverWrapper(
    private val nextObserver: RoutingObserver? = null,
) : RoutingObserver {

    /**
     * Only the URI path is compared, and the match is exact and case-sensitive, so a path such as
     * /open_web_url/ goes to nextObserver.
     */
    override fun onAction(action: ActionIntent) {
        val uri = action.uri
        when (uri.path) {
            "/open_web_url" -> openWebUrl(uri)
            else -> nextObserver?.onAction(action)
        }
    }

    companion object {

        /**
         * Public on the companion, so code outside an observer can open a web-URL action URI
         * directly.
         */
        fun openWebUrl(uri: Uri) {
            val url = uri.getQueryParameter("url")
            val appId = uri.authority
            // A missing or blank url parameter or authority ends the call, with nothing opened and
            // nothing sent.
            if (url.isNullOrBlank() || appId.isNullOrBlank()) {
                return
            }
            // The navigator gets the full URL, query included. Only the analytics copy below is
            // stripped.
            WebRoutingNavigator.openUrl(url, appId)
            // The query is removed before the URL is logged, so /page?a=1 is sent as /page.
            val uriWithoutQuery = Uri.parse(url)
                .buildUpon()
                .clearQuery()
                .build()
                .toString()
            val attributes = mutableMapOf(
                "app_id" to appId,
                "url" to uriWithoutQuery,
            )
            // The event goes to the analytics of the app named by the authority, not to a shared
            // tracker.
            Portal.getAnalytics(appId)
                .send("PortalPushWebViewOpened_Event", attributes)
        }
    }
}
