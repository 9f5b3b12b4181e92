/*
 * Routes a uri either into the in-app authenticated web activity or out to an external browser.
 * The choice depends on whether the uri's url query parameter passes the TrustedUrlsResolver
 * located under "PortalApp". open launches at once, while createPendingIntent makes the same
 * choice but returns a pending intent built with mutabilityFlag(false). Both read url and appId
 * from query parameters and leave the extras and the external path to subclasses.
 */
package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.kit.routing.BaseRouterComponent
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

abstract class BrowserComponent(protected val context: Context) : BaseRouterComponent() {

    override fun createPendingIntent(uri: Uri): PendingIntent {
        val url = getUrlFromUri(uri)
        return if (url.isTrustedUrl()) {
            val appId = getAppIdFromUri(uri)
            val extras = getExtras(uri)
            BaseWebAuthActivity.buildIntent(context, url, true, appId, options = extras)
                .let { intent ->
                    PendingIntentCreator.getActivityWithBackgroundStart(
                        context, 0, intent,
                        PendingIntentUtils.mutabilityFlag(false)
                    )!!
                }
        } else {
            createExternalPendingIntent(uri)
        }
    }

    override fun open(uri: Uri) {
        val url = getUrlFromUri(uri)
        if (url.isTrustedUrl()) {
            val appId = getAppIdFromUri(uri)
            val extras = getExtras(uri)
            BaseWebAuthActivity.startWithAuth(context, url, appId, options = extras)
        } else {
            openInBrowser(uri)
        }
    }

    /**
     * A missing parameter becomes an empty string rather than null, so the trust check and the
     * launch always receive a value.
     */
    protected fun getUrlFromUri(uri: Uri): String {
        return uri.getQueryParameter(KEY_URL) ?: ""
    }

    protected fun getAppIdFromUri(uri: Uri): String {
        return uri.getQueryParameter(KEY_APP_ID) ?: ""
    }

    protected abstract fun createExternalPendingIntent(uri: Uri): PendingIntent

    protected abstract fun getExtras(uri: Uri): List<String>

    protected abstract fun openInBrowser(uri: Uri)

    /**
     * The resolver is looked up on every call, so the one registered at that moment makes the
     * decision.
     */
    private fun String.isTrustedUrl(): Boolean =
        Portal.getLocator("PortalApp").locate(TrustedUrlsResolver::class.java).isUrlTrusted(this)

    companion object {
        private const val KEY_APP_ID = "appId"
        private const val KEY_URL = "url"
    }
}
