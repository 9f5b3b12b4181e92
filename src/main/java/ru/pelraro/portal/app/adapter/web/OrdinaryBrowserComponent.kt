/*
 * Browser router component under the authority "Browser". It sends untrusted urls to a Custom Tab
 * opened in a new task, either directly or through a pending intent, and passes no extras to the
 * trusted path.
 */
package ru.pelraro.portal.app.adapter.web

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.webcomponent.chrometabs.CustomTab

class OrdinaryBrowserComponent(context: Context) : BrowserComponent(context) {
    override val authority: String
        get() = "Browser"

    override fun createExternalPendingIntent(uri: Uri): PendingIntent {
        val url = getUrlFromUri(uri)
        val intent = CustomTab(url)
            .withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .buildIntent(context)
        return PendingIntentCreator.getActivityWithBackgroundStart(
            context, 0, intent,
            PendingIntentUtils.mutabilityFlag(false)
        )!!
    }

    override fun getExtras(uri: Uri): List<String> {
        return emptyList()
    }

    override fun openInBrowser(uri: Uri) {
        val url = getUrlFromUri(uri)
        openCustomTab(url)
    }

    private fun openCustomTab(httpUrl: String) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a plain Context
        // that may not be an Activity.
        CustomTab(httpUrl)
            .withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .open(context)
    }

    companion object
}
