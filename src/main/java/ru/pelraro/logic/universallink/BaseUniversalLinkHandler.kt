/*
 * Gives handlers shared host matching: a URI matches when its host equals host or ends with a dot
 * plus host, ignoring case. A blank host matches nothing, and a matching URI is returned unchanged
 * by default.
 */
package ru.pelraro.logic.universallink

import android.net.Uri

internal abstract class BaseUniversalLinkHandler : UniversalLinkHandler {
    override fun toPortalUri(universalUri: Uri): Uri? =
        universalUri.takeIf { canHandle(it) }

    override fun canHandle(uri: Uri?): Boolean {
        if (uri == null) return false
        if (host.isBlank()) return false
        val uriHost = uri.host ?: return false
        return uriHost.equals(host, ignoreCase = true) || uriHost.endsWith(".$host", ignoreCase = true)
    }
}
