/*
 * Adapts time-spent measurements to MailAppAnalytics. Each callback converts millisecond durations
 * to whole seconds, tags the event with a mode name and forwards it. The mode is looked up through
 * Locator on every call, so it reflects whether portal mode is active when the event is sent, not
 * when the session began.
 */
package ru.pelraro.util.analytics

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.timespent.analytic.AnalyticSender
import ru.pelraro.utils.Locator

internal class TimeSpentAnalyticSender(private val context: Context) : AnalyticSender {


    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    /**
     * Truncates rather than rounds: 1999 ms becomes 1 second.
     */
    private fun Long.toSeconds() = TimeUnit.MILLISECONDS.toSeconds(this)

    private fun getModeName(isPortalModeActive: Boolean): String {
        return if (isPortalModeActive) PORTAL_MODE_NAME else MAIL_MODE_NAME
    }

    override fun sendSession(
        startTimestamp: Long,
        physicalDurationInMillis: Long,
        logicalDurationInMillis: Long,
        launchTimeoutInMillis: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    ) {
        // Physical duration becomes the audible seconds and logical duration the full seconds; for
        // example, 61500 ms physical and 90000 ms logical give 61 and 90.
        val audibleSeconds = physicalDurationInMillis.toSeconds()
        val fullSeconds = logicalDurationInMillis.toSeconds()
        val sessionOffsetSeconds = launchTimeoutInMillis.toSeconds()
        val portalModeName = getModeName(
            Locator.from(context).locate(PortalManager::class.java).isPortalModeActive()
        )

        analytics.sendApplicationTimeSpent(
            startTimestamp,
            audibleSeconds,
            fullSeconds,
            sessionOffsetSeconds,
            sessionsCount,
            portalModeName,
            sessionSavedByTimer
        )
    }


    /**
     * Page sessions carry no physical duration, so only the full seconds and the offset are sent,
     * along with the application's start timestamp next to the page's own.
     */
    override fun sendPageSession(
        pageName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDurationInMillis: Long,
        launchTimeoutInMillis: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    ) {
        val fullSeconds = logicalDurationInMillis.toSeconds()
        val sessionOffsetSeconds = launchTimeoutInMillis.toSeconds()
        val portalModeName = getModeName(
            Locator.from(context).locate(PortalManager::class.java).isPortalModeActive()
        )

        analytics.sendScopeTimeSpent(
            pageName,
            applicationStartTimestamp,
            startTimestamp,
            fullSeconds,
            sessionOffsetSeconds,
            sessionsCount,
            portalModeName,
            sessionSavedByTimer
        )
    }

    companion object {
        /**
         * These strings are the values sent as the mode name.
         */
        private const val PORTAL_MODE_NAME = "portal"
        private const val MAIL_MODE_NAME = "mail"
    }
}
