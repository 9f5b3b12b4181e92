/*
 * Routing entry points keyed by app id. Both route and routeExactPath default their origin to an
 * internal source named "app".
 */
package ru.pelraro.kit.routing

import android.net.Uri

interface Router {
    fun route(
        uriLink: Uri,
        routedFrom: RoutedFrom = RoutedFrom("app", false)
    )

    fun routePending(uriLink: Uri, routedFrom: RoutedFrom): PendingAction?

    fun routeExactPath(
        appId: String,
        uriLink: Uri,
        routedFrom: RoutedFrom = RoutedFrom("app", false)
    ): Boolean

    fun addObserver(appId: String, observer: RoutingObserver)

    fun removeObserver(appId: String, observer: RoutingObserver)
}
