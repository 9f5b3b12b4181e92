/*
 * Turns app shortcuts into analytics data: it lists the analytics types of pinned shortcuts and
 * reports shortcut clicks. Both paths read values out of shortcut intents through
 * PortalShortcutManager. A click is sent only when the app id and the type are both present;
 * otherwise the failure is logged and reported together with collected logs.
 */
package ru.pelraro.util.analytics

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutManagerCompat
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.kit.shortcut.PortalShortcutManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

object ShortcutAnalyticsHelper {

    private val log = Log.getLog("ShortcutAnalyticsHelper" )
    /**
     * Fetched once, when the object is first used, then reused for every failure report.
     */
    private val asserterConfigFactory = Portal.getAsserterConfigFactory()

    fun getPinnedShortcutIds(context: Context): List<String> {
        // Shortcuts whose intent yields no analytics type are dropped, so the list can be shorter
        // than the pinned set.
        return ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
            .mapNotNull { PortalShortcutManager.getAnalyticsType(it.intent) }
    }

    fun sendClickShortcutAnalytics(context: Context, intent: Intent, analytics: MailAppAnalytics) {
        val appUniqueId = PortalShortcutManager.getAppUniqueId(intent)
        val analyticsType = PortalShortcutManager.getAnalyticsType(intent)

        if (appUniqueId != null && analyticsType != null) {
            analytics.sendClickShortcut(appUniqueId, analyticsType)
        } else {
            val error =
                "Error send click shortcut analytics, app id is $appUniqueId shortcut analytics type is $analyticsType"

            log.e(error)

            val logCollector = Locator.from(context).locate(LogCollector::class.java)
            val logDescription = Descriptions.log(logCollector)
            val description = Descriptions.composite(listOf(logDescription))
            // The new Exception only supplies a stack trace of this call site, and the composite
            // description attaches the collected log output to the report.
            AsserterFactory.create(asserterConfigFactory.createByName("send_click_shortcut_analytics_failed"))
                .report(error, Exception(), description)
        }
    }
}
