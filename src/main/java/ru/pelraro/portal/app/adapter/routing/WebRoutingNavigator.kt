/*
 * Builds a WebViewOnlyComponent uri from the url and app id and passes it to Portal's router.
 * @JvmStatic exposes openUrl to Java as a static method.
 */
package ru.pelraro.portal.app.adapter.routing

import ru.pelraro.kit.routing.Router
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.WebViewOnlyComponent

object WebRoutingNavigator {

    @JvmStatic
    fun openUrl(url: String, appId: String) {
        val uri = WebViewOnlyComponent.buildUri(url, appId)
        Portal.getRouter().route(uri)
    }
}
