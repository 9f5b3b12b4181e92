/*
 * Converts notes universal links after the base host check. The routing mode from the notes
 * configuration chooses between a web view component URI and a notes deep link.
 */
package ru.pelraro.logic.universallink

import android.net.Uri
import ru.pelraro.config.Configuration
import ru.pelraro.kit.routing.UniversalLinkRoutingConfig
import ru.pelraro.notes.api.navigation.NotesDeeplinkCreator
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.app.adapter.web.WebViewOnlyComponent

internal class NotesUniversalLinkHandler(
    override var host: String,
    notesConfig: Configuration.NotesConfig,
) : BaseUniversalLinkHandler() {

    /**
     * Built once per handler, and each new-window pattern string is compiled to a Regex here, so
     * an invalid pattern throws when the handler is constructed.
     */
    private val deeplinkCreator = NotesDeeplinkCreator(
        hosts = notesConfig.hosts,
        newWindowUrlsRegexps = notesConfig.newWindowUrlsRegexps.map { it.toRegex() },
        appId = PortalAppIdProviderImpl.getDefaultAppKey(),
    )

    private val routingConfig = notesConfig.universalLinkRoutingConfig

    override fun toPortalUri(universalUri: Uri): Uri? {
        return super.toPortalUri(universalUri)?.let { uri ->
            val notesUri = uri.toString()
            when (routingConfig) {
                UniversalLinkRoutingConfig.WEB_VIEW_COMPONENT ->
                    WebViewOnlyComponent.buildUri(notesUri, "PortalApp")

                // A null from toDeeplink makes the whole conversion return null, so no route is
                // produced.
                UniversalLinkRoutingConfig.DEEP_LINK ->
                    deeplinkCreator.toDeeplink(notesUri)?.let { Uri.parse(it) }
            }
        }
    }
}
