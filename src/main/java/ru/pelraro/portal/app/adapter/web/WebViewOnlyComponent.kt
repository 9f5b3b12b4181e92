package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

class WebViewOnlyComponent(context: Context) : BrowserComponent(context) {

    /**
     * Matches the authority that buildUri writes.
     */
    override val authority: String
        get() = "WebView"

    override fun createPendingIntent(intentData: Uri): PendingIntent {
        val appId = getAppIdFromUri(intentData)
        val url = getUrlFromUri(intentData)
        val extras = getExtras(intentData)
        val intent: Intent = BaseWebAuthActivity.buildIntent(context, url, false, appId, options = extras)
        // Every intent built here uses request code 0, and the !! turns a null result from the
        // creator into an exception.
        return PendingIntentCreator.getActivityWithBackgroundStart(
            context,
            0,
            intent,
            PendingIntentUtils.mutabilityFlag(false)
        )!!
    }

    /** The external path also opens the web screen without auth, as openInBrowser does. */
    override fun createExternalPendingIntent(uri: Uri): PendingIntent = createPendingIntent(uri)

    override fun openInBrowser(intentData: Uri) {
        val appId = getAppIdFromUri(intentData)
        val url = getUrlFromUri(intentData)
        val extras = getExtras(intentData)
        BaseWebAuthActivity.startWithoutAuth(context, url, appId, extras)
    }

    /**
     * A missing parameter gives an empty list, and "a,b" gives [a, b].
     */
    override fun getExtras(intentData: Uri): List<String> =
        intentData.getQueryParameter("webview_options")?.split(",").orEmpty()

    companion object {
        fun buildUri(url: String, appId: String, vararg webviewOptions: String): Uri {
            val builder = Uri.Builder()
                .scheme("portal")
                .authority("WebView")
                .appendQueryParameter("url", url)
                .appendQueryParameter("appId", appId)
            // With no options the parameter is left out, so getExtras returns an empty list rather
            // than a list holding one empty string.
            if (webviewOptions.isNotEmpty()) {
                builder.appendQueryParameter("webview_options", webviewOptions.joinToString(","))
            }
            return builder.build()
        }
    }
}
