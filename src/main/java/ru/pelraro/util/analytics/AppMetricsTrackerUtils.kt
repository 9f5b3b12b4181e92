/*
 * Sends mail-opening and startup speed metrics to an AppMetricsTracker. Each tracking function
 * asks the tracker's SessionMonitor whether the current Activity class qualifies. It then computes
 * a duration from TimeTracker marks stored under string keys and sends a metric object with that
 * duration, the mailbox transport type and, for mail content, the body size. The SessionMonitor's
 * init state picks cold-start or warm marks as the baseline, so durations mean something only when
 * those marks were recorded earlier in the session.
 */
package ru.pelraro.util.analytics

import android.app.Activity
import ru.pelraro.analytics.PerformanceEvents
import ru.pelraro.analytics.metric.MailFromListMetric
import ru.pelraro.analytics.metric.MailFromPushMetric
import ru.pelraro.analytics.metric.MailsFromStartSpeedMetric
import ru.pelraro.analytics.metric.SelectMailMetric
import ru.pelraro.analytics.monitor.BaseSessionMonitor
import ru.pelraro.analytics.monitor.SessionMonitor
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.TimeTracker
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Log

object AppMetricsTrackerUtils {
    private val log = Log.getLog("AppMetricsTrackerUtils")

    private fun getBodyHtmlSize(mailMessageContent: MailMessageContent): Int {
        // Size is in UTF-8 bytes, Kotlin's default for toByteArray, so non-ASCII text counts for
        // more than its character length.
        return mailMessageContent.formattedBodyHtml.toByteArray().size
    }

    /**
     * On a cold start the span runs from application init and so includes process startup; on a
     * warm start it runs from the reader's creation. For example, a mark at 1000 and an event at
     * 1800 give 800.
     */
    private fun getTimeSinceReadActivityCreate(eventTime: Long, state: BaseSessionMonitor.State): Long {
        val createStartTime = when (state) {
            BaseSessionMonitor.State.COLD -> TimeTracker.getStartTime("mail_application_init_start")
            BaseSessionMonitor.State.WARM -> TimeTracker.getStartTime("read_activity_create")
        }
        return eventTime - createStartTime
    }

    /**
     * Same as the reader variant, but the warm baseline is the first activity's creation mark.
     */
    private fun getTimeSinceFirstActivityCreate(eventTime: Long, state: BaseSessionMonitor.State): Long {
        val createStartTime = when (state) {
            BaseSessionMonitor.State.COLD -> TimeTracker.getStartTime("mail_application_init_start")
            BaseSessionMonitor.State.WARM -> TimeTracker.getStartTime("first_activity_create")
        }
        return eventTime - createStartTime
    }

    @JvmStatic
    fun trackListMail(tag: String, messageContent: MailMessageContent, metricsTracker: AppMetricsTracker, dataManager: DataManager, activity: Activity?) {
        // Delegates with eventTime left at its default, the current clock time.
        trackListMailAt(tag, messageContent, metricsTracker, dataManager, activity)
    }

    @JvmStatic
    fun trackListMailAt(
        tag: String,
        messageContent: MailMessageContent,
        metricsTracker: AppMetricsTracker,
        dataManager: DataManager,
        currentActivity: Activity?,
        eventTime: Long = System.currentTimeMillis()
    ) {
        val messageContentHtml = messageContent.formattedBodyHtml
        // Empty HTML means there is nothing to measure, so no metric is sent.
        if (messageContentHtml.isEmpty()) {
            log.w("There is no content to track for ${messageContent.id}")
            return
        }
        val sessionMonitor = metricsTracker.getMonitor(SessionMonitor::class)
        // A null activity fails this check, so nothing is sent for it.
        if (sessionMonitor.hasEnteredActivityOnce(currentActivity)) {
            val transportType = dataManager.getMailboxContext().profile.transportType.name.lowercase()
            // Unlike the push path, opening from the list always measures from the
            // read_activity_create mark, whatever the cold or warm state.
            val duration = if (currentActivity == null) -1L else eventTime - TimeTracker.getStartTime("read_activity_create")
            metricsTracker.sendMetric(MailFromListMetric(tag, duration, transportType, getBodyHtmlSize(messageContent), messageContent.isIsFromCache))
        }
    }

    @JvmStatic
    fun trackPushMail(tag: String, messageContent: MailMessageContent, metricsTracker: AppMetricsTracker, dataManager: DataManager, activity: Activity?) {
        trackPushMailAt(tag, messageContent, metricsTracker, dataManager, activity)
    }

    @JvmStatic
    fun trackPushMailAt(
        tag: String,
        messageContent: MailMessageContent,
        metricsTracker: AppMetricsTracker,
        dataManager: DataManager,
        currentActivity: Activity?,
        eventTime: Long = System.currentTimeMillis()
    ) {
        val messageContentHtml = messageContent.formattedBodyHtml
        if (messageContentHtml.isEmpty()) {
            log.w("There is no content to track for ${messageContent.id}")
            return
        }
        val sessionMonitor = metricsTracker.getMonitor(SessionMonitor::class)
        // Passes only when SessionMonitor reports both wasFirstEnteredActivity and
        // enteredActivityOnce for this activity class.
        if (sessionMonitor.isFirstActivityEntry(currentActivity)) {
            val transportType = dataManager.getMailboxContext().profile.transportType.name.lowercase()
            val state = sessionMonitor.initState
            val duration = if (currentActivity == null) -1L else getTimeSinceReadActivityCreate(eventTime, state)
            metricsTracker.sendMetric(MailFromPushMetric(tag, duration, state.eventName, transportType, getBodyHtmlSize(messageContent), messageContent.isIsFromCache))
        }
    }

    @JvmStatic
    fun trackSelectMailContent(messageContent: MailMessageContent, metricsTracker: AppMetricsTracker, currentActivity: Activity?) {
        val selectMailStart = PerformanceEvents.getSelectMail(messageContent.id)
        val selectMailFinish = PerformanceEvents.getSelectMailFinish(messageContent.id)
        // Both marks are keyed by message id. A start of 2000 and a finish of 2350 give 350.
        val duration = TimeTracker.getStartTime(selectMailFinish) - TimeTracker.getStartTime(selectMailStart)
        // A span of zero or less returns early and leaves both marks in place.
        if (duration <= 0) {
            return
        }
        val messageContentHtml = messageContent.formattedBodyHtml
        if (messageContentHtml.isEmpty()) {
            log.w("There is no content to track for ${messageContent.id}")
            return
        }
        val sessionMonitor = metricsTracker.getMonitor(SessionMonitor::class)
        if (sessionMonitor.hasEnteredActivityOnce(currentActivity)) {
            val eventName = "select_mail_content"
            // Records a new select_mail_content mark at the moment the metric is sent.
            TimeTracker.markStartTime(eventName)
            metricsTracker.sendMetric(SelectMailMetric(eventName, duration, getBodyHtmlSize(messageContent)))
        }
        // Both marks are cleared whether or not a metric was sent, so a later selection of the
        // same message id starts from fresh marks.
        TimeTracker.clearStartTime(selectMailStart)
        TimeTracker.clearStartTime(selectMailFinish)
    }

    @JvmStatic
    fun trackMailsFromStartSpeedAt(
        tag: String,
        metricsTracker: AppMetricsTracker,
        dataManager: DataManager,
        currentActivity: Activity?,
        eventTime: Long = System.currentTimeMillis()
    ) {
        val sessionMonitor = metricsTracker.getMonitor(SessionMonitor::class)
        if (sessionMonitor.isFirstActivityEntry(currentActivity)) {
            val transportType = dataManager.getMailboxContext().profile.transportType.name.lowercase()
            val state = sessionMonitor.initState
            val mailsFromServerPrefetched = isMailsDataPrefetched()
            // A null activity is reported as -1 instead of a measured span.
            val duration = if (currentActivity == null) -1L else getTimeSinceFirstActivityCreate(eventTime, state)
            metricsTracker.sendMetric(MailsFromStartSpeedMetric(tag, duration, state.eventName, transportType, mailsFromServerPrefetched))
        }
    }

    /**
     * Returns true when the server fetch mark is earlier than the UI load request mark: fetched at
     * 500 and requested at 700 gives true. With no fetch mark at all it also returns true.
     */
    private fun isMailsDataPrefetched(): Boolean {
        if (TimeTracker.hasStartTime("fetched_items_from_server")) {
            val mailsFetched = TimeTracker.getStartTime("fetched_items_from_server") < TimeTracker.getStartTime("load_items_from_ui_requested")
            log.d("Is mails data prefetched: $mailsFetched")
            return mailsFetched
        }
        return true
    }

    private fun SessionMonitor.isFirstActivityEntry(currentActivity: Activity?): Boolean {
        // A null activity counts as not a first entry, so callers send no metric.
        currentActivity ?: return false
        val activityClass = currentActivity.javaClass
        val wasFirstEnteredActivity = wasFirstEnteredActivity(activityClass)
        val enteredActivityOnce = enteredActivityOnce(activityClass)
        return wasFirstEnteredActivity && enteredActivityOnce
    }

    private fun SessionMonitor.hasEnteredActivityOnce(currentActivity: Activity?): Boolean {
        currentActivity ?: return false
        return enteredActivityOnce(currentActivity.javaClass)
    }
}
