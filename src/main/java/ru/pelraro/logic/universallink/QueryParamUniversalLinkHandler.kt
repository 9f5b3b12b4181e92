/*
 * Maps universal links that name their target in a link query parameter onto portal-scheme URIs,
 * using an exact, case-sensitive host comparison.
 */
package ru.pelraro.logic.universallink

import android.net.Uri
import ru.pelraro.utils.UriUtils

internal class QueryParamUniversalLinkHandler(
    override var host: String,
    private val universalToPortalPaths: Map<String, String>
) : UniversalLinkHandler {

    private fun resolvePortalUri(universalUri: Uri, link: String?) =
        universalToPortalPaths[link]
            ?.let { universalLinkPortalPath -> Uri.parse("portal://$universalLinkPortalPath") }
            ?.let { portalBaseUri -> UriUtils.mergeQueryParameters(portalBaseUri, universalUri) }

    override fun toPortalUri(universalUri: Uri): Uri? =
        if (canHandle(universalUri)) resolvePortalUri(universalUri, universalUri.getQueryParameter("link")) else null

    override fun canHandle(uri: Uri?): Boolean = host == uri?.host
}
