/*
 * Builds the PendingIntents that open the app's search or a browser view of an informer's URL.
 * Each target has its own request code, so the system keeps separate PendingIntents and
 * FLAG_UPDATE_CURRENT refreshes only the one being rebuilt. A SecurityException is reported to
 * analytics with a short place name and turned into null.
 */
package ru.pelraro.search.portalwidget.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.search.portalwidget.PortalWidget

/**
 * Pending intents of the widget's informers and search bar. Each is null when the system refuses
 * to create it.
 */
internal object WidgetIntentHelper {

    const val EXTRA_OPEN_SEARCH = "ru.pelraro.search.portalwidget.OPEN_SEARCH"

    private const val REQUEST_SEARCH = 100
    private const val REQUEST_WEATHER = 101
    private const val REQUEST_USD = 102
    private const val REQUEST_EUR = 103

    fun createSearchPendingIntent(context: Context): PendingIntent? {
        // Returns null when the package has no launch intent, which leaves the search bar without
        // a click.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.putExtra(EXTRA_OPEN_SEARCH, true)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ?: return null
        return activity(context, REQUEST_SEARCH, intent, "search")
    }

    fun createOpenIntent(context: Context, url: String): PendingIntent? =
        activity(context, REQUEST_WEATHER, viewIntent(url), "weather")

    /**
     * Distinct request codes keep one PendingIntent per currency even when both URLs are equal.
     */
    fun createCurrencyPendingIntent(context: Context, url: String, isUsd: Boolean): PendingIntent? =
        activity(context, if (isUsd) REQUEST_USD else REQUEST_EUR, viewIntent(url), "currency")

    private fun viewIntent(url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    private fun activity(context: Context, requestCode: Int, intent: Intent, where: String): PendingIntent? =
        try {
            PendingIntent.getActivity(
                context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } catch (e: SecurityException) {
            PortalWidget.analytics?.onCreatePendingIntentSecurityException(where)
            null
        }
}
