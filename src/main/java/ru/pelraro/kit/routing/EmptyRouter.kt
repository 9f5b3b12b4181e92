/*
 * Implements Router with no behaviour: routing calls are ignored, routePending yields null,
 * routeExactPath reports false, and observers are not stored.
 */
package ru.pelraro.kit.routing

import android.net.Uri

class EmptyRouter : Router {

    override fun route(uriLink: Uri, routedFrom: RoutedFrom) {
    }

    override fun routePending(uriLink: Uri, routedFrom: RoutedFrom): PendingAction? = null

    override fun routeExactPath(appId: String, uriLink: Uri, routedFrom: RoutedFrom): Boolean = false

    override fun addObserver(appId: String, observer: RoutingObserver) {
    }

    override fun removeObserver(appId: String, observer: RoutingObserver) {
    }
}
