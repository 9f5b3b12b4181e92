/*
 * Routes portal URIs either to a built-in browser component or to the routing registries of the
 * known apps. route and routePending both first look for a component whose canHandle accepts the
 * link. Otherwise, route lets every app's registry try the link and dispatches each handled
 * result. routePending instead returns a pending action for the first app that handles it.
 * dispatchResult turns each result kind into a direct call, a registry dispatch, or a dispatch
 * followed by opening the app through the navigator when no observer took it.
 */
package ru.pelraro.portal.kit.routing

import android.content.Context
import android.net.Uri

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.kit.routing.PendingIntentWrapper
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.kit.routing.Router
import ru.pelraro.kit.routing.RouterComponent
import ru.pelraro.kit.routing.RoutingObserver
import ru.pelraro.kit.routing.RoutingRegistry
import ru.pelraro.kit.routing.RoutingResult
import ru.pelraro.kit.routing.SinglePendingAction
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.OrdinaryBrowserComponent
import ru.pelraro.portal.app.adapter.web.WebViewOnlyComponent
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.util.log.Logger

class PortalRouter(
    private val appContext: Context,
    private val navigator: Navigator,
    private val logger: Logger,
    private val analytics: Analytics,
    private val factory: PendingIntentFactory
) : Router {
    /**
     * A linked set keeps insertion order, so OrdinaryBrowserComponent is asked first and wins when
     * both components can handle a link.
     */
    private val components = linkedSetOf<RouterComponent>(
        OrdinaryBrowserComponent(appContext),
        WebViewOnlyComponent(appContext))

    /**
     * Fetched from the repository on every call rather than cached.
     */
    private fun allApps(): Collection<AppAdapter> = PortalKit.repository.getAllApps().values

    /**
     * The registry passed in is the one that produced the result, so queued actions go to that
     * app, and openApp uses its authority as the app id.
     */
    private fun dispatchResult(result: RoutingResult, registry: RoutingRegistry) {
        when (result) {
            is RoutingResult.OpenUI -> {
                logger.info("Executing OpenUI requested")
                result.action.invoke()
            }
            is RoutingResult.Execute -> {
                logger.info("Executing action requested")
                // Execute may carry no action, in which case nothing runs; the same goes for the
                // pending action of ExecuteWhenOpen.
                result.action?.invoke()
            }
            is RoutingResult.ExecuteWhenOpen -> {
                logger.info("Execute action when the tab will be opened")
                result.pendingAction?.let { registry.dispatch(it) }
            }
            is RoutingResult.OpenAndExecute -> {
                // This branch requires a pending action: it is dereferenced with !!, so a null one
                // throws.
                logger.info("Opening with action requested")
                // The intent is queued before the app is opened, so it is already registered when
                // the app starts. An app whose observer takes it now is open already: opening it
                // again (outside portal mode a new task from the splash) would drop what it opened.
                if (!registry.dispatch(result.pendingAction!!)) {
                    navigator.openApp(registry.authority)
                }
            }
            else -> {
                // Any other result kind is only logged, not acted on.
                logger.info("Skipping result: $result")
            }
        }
    }

    override fun route(uriLink: Uri, routedFrom: RoutedFrom) {
        logger.info("Routing requested: $uriLink")

        // A matching component takes the link outright: no app registry sees it and no analytics
        // event is sent.
        val component = components.firstOrNull { it.canHandle(uriLink) }
        if (component != null) {
            logger.info("Opening with component ${component::class.java.simpleName}")
            component.open(uriLink)
            return
        }
        // Every app gets the link; the request succeeds if at least one of them handled it
        var success = false
        for (app in allApps()) {
            // routeExactPath sits before || so it is not short-circuited once success is true;
            // with apps A, B and C where only A handles the link, success turns true at A and B
            // and C are still tried.
            success = routeExactPath(app.getAppId(), uriLink, routedFrom) || success
        }
        // Sent once per app-level routing attempt; success is "false" when no app handled the
        // link, including when there are no apps at all.
        analytics.send(
            "RoutingRequestEvent",
            mutableMapOf("routed_from" to routedFrom.name, "success" to success.toString())
        )
    }

    override fun routePending(uriLink: Uri, routedFrom: RoutedFrom): PendingAction? {
        logger.info("PendingIntent requested for: $uriLink")

        val component = components.firstOrNull { it.canHandle(uriLink) }
        if (component != null) {
            logger.info("Generate pending intent with component ${component::class.java.simpleName}")
            val pendingIntent = component.createPendingIntent(uriLink)
            return PendingIntentWrapper(pendingIntent)
        }

        // Unlike route, this stops at the first app whose registry handles the link and does not
        // dispatch the result, wrapping it in a SinglePendingAction instead.
        for (app in allApps()) {
            val registry = Portal.getRoutingRegistry(app.getAppId())
            val result = registry.route(uriLink, routedFrom)
            if (result != RoutingResult.Unhandled) {
                logger.info("Found app that can generate URI pending intent: ${app.getAppId()}")
                return SinglePendingAction(result)
            }
        }
        logger.info("No app that can generate URI pending intent: $uriLink")
        // null means neither a component nor any app can handle the link.
        return null
    }

    /**
     * Returns true when the app's registry produced any result other than Unhandled, after
     * dispatching it; route combines these values into its success flag.
     */
    override fun routeExactPath(appId: String, uriLink: Uri, routedFrom: RoutedFrom): Boolean {
        val registry = Portal.getRoutingRegistry(appId)
        val result = registry.route(uriLink, routedFrom)
        return if (result != RoutingResult.Unhandled) {
            logger.info("Found app that can open URI: $appId")
            dispatchResult(result, registry)
            true
        } else {
            false
        }
    }

    /**
     * Observers go onto the app's own registry, the same one that queued actions from
     * dispatchResult are dispatched to.
     */
    override fun addObserver(appId: String, observer: RoutingObserver) {
        Portal.getRoutingRegistry(appId).addObserver(observer)
    }

    override fun removeObserver(appId: String, observer: RoutingObserver) {
        Portal.getRoutingRegistry(appId).removeObserver(observer)
    }

    /**
     * While a kit view is attached, navigator.openApp switches within it instead of starting an
     * activity.
     */
    fun attachKitView(kitView: PortalKitView) {
        navigator.attachKitView(kitView)
    }

    fun detachKitView() {
        navigator.detachKitView()
    }

    companion object
}
