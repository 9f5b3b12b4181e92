/*
 * Resolves universal links through an ordered handler list and reports opens to analytics. resolve
 * converts the URI with the first accepting handler. canHandle and getUniversalLinkFromIntent only
 * test whether any handler accepts. buildUniversalLink creates an https link to the main universal
 * link host with the target in the link parameter.
 */
package ru.pelraro.logic.universallink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.util.log.Log

internal class UniversalLinkManagerImpl(
    private val context: Context,
    private val analytics: MailAppAnalytics,
    private var universalLinkHandlers: List<UniversalLinkHandler>,
) : UniversalLinkManager {

    companion object {
        private val log = Log.getLog(UniversalLinkManagerImpl::class.java.simpleName)
    }

    override val scheme = "https"

    /**
     * Tracks an open when conversion succeeded and an open error when a handler matched but
     * returned null. A URI no handler accepts is not tracked.
     */
    private fun trackOpen(universalLinkHandler: UniversalLinkHandler?, routerUri: Uri?, uri: Uri) {
        routerUri?.also {
            analytics.onUniversalLinkOpen(uri.host ?: "unknown")
        } ?: universalLinkHandler?.also {
            analytics.onUniversalLinkOpenError(uri.host.toString())
        }
    }

    override fun resolve(uri: Uri): Uri? {
        val universalLinkHandler = universalLinkHandlers.find { it.canHandle(uri) }
        val routerUri = universalLinkHandler?.toPortalUri(uri)
        trackOpen(universalLinkHandler, routerUri, uri)
        return routerUri
    }

    override fun buildUniversalLink(linkQuery: String): Uri = Uri.Builder()
        .scheme(scheme)
        .authority(context.getString(R.string.universal_link_host))
        .appendQueryParameter("link", linkQuery)
        .build()

    override fun getUniversalLinkFromIntent(intent: Intent?): Uri? =
        intent?.data?.takeIf(::canHandle)

    override fun canHandle(uri: Uri?): Boolean =
        (uri != null && universalLinkHandlers.any { it.canHandle(uri) })
            .also { log.i("${if (it) "Can" else "Can't"} handle universal link $uri") }
}
