/*
 * Reports reminder actions to analytics. Each track method turns its timestamps into strings
 * through ReminderAnalyticsEvaluator (state, formatted time, day of week, date offset, period key)
 * and sends them straight to MailAppAnalytics. The exception is trackReminderSet, which packs
 * those strings into a ReminderShownAnalyticEvent and hands it, with the message id, to the
 * optional AnalyticsProvider, which decides when send runs. Methods with a nullable reminder time
 * send nothing when it is null.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.fragments.mailbox.AnalyticEvent
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId
import ru.pelraro.ui.fragments.mailbox.AnalyticsProvider

class ReminderAnalyticsImpl(
    private val context: Context,
    private val analyticsProvider: AnalyticsProvider?
) : ReminderAnalytics {
    /**
     * Looked up once from the constructor's context. The nested event class cannot reach this
     * field, so it looks up its own analytics in send.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    private val evaluator = ReminderAnalyticsEvaluator()

    /**
     * Carries only already-formatted strings, so the values describe the moment the event was
     * built, not the moment it is sent.
     */
    class ReminderShownAnalyticEvent(
        private val state: String,
        private val currentTime: String,
        private val currentDayOfWeek: String,
        private val reminderTime: String,
        private val reminderDate: String
    ) : AnalyticEvent {

        // Uses the Context given at send time, so the event keeps no Context of its own.
        override fun send(context: Context) {
            val analytics = MailAppDependencies.analytics(context)
            analytics.letterReminderView(
                state,
                currentTime,
                currentDayOfWeek,
                reminderTime,
                reminderDate
            )
        }
    }

    /**
     * With no provider, the safe call skips the whole argument list, so neither the evaluator work
     * nor the event happens. The reminder time feeds both the formatted reminder time and the date
     * offset from the current time.
     */
    override fun trackReminderSet(messageId: String, currentTime: Long, reminderTime: Long) {
        analyticsProvider?.onAnalyticsEvent(
            AnalyticEventId.MESSAGE_VIEW_REMINDER_SHOWN,
            ReminderShownAnalyticEvent(
                evaluator.getState(currentTime, reminderTime),
                evaluator.getTime(currentTime),
                evaluator.getDayOfWeek(currentTime),
                evaluator.getTime(reminderTime),
                evaluator.getDateOffset(currentTime, reminderTime)
            ), messageId
        )
    }

    /**
     * Sends action "change" at location "dots" with the state and both times. A null reminder time
     * skips the event entirely.
     */
    override fun trackReminderShown(currentTime: Long, reminderTime: Long?) {
        if (reminderTime != null) {
            analytics.letterReminderAction(
                ANALYTICS_ACTION_CHANGE_REMINDER,
                evaluator.getState(currentTime, reminderTime),
                ANALYTICS_LOCATION_DOTS,
                evaluator.getTime(currentTime),
                evaluator.getDayOfWeek(currentTime),
                evaluator.getTime(reminderTime),
                evaluator.getDateOffset(currentTime, reminderTime)
            )
        }
    }

    /**
     * Uses the four-argument letterReminderAction, which has no state or reminder fields.
     */
    override fun trackDialogOpened(currentTime: Long) {
        analytics.letterReminderAction(
            ANALYTICS_ACTION_ADD_REMINDER,
            ANALYTICS_LOCATION_DOTS,
            evaluator.getTime(currentTime),
            evaluator.getDayOfWeek(currentTime)
        )
    }

    /**
     * Passes no action key, only the current and reminder values.
     */
    override fun trackReminderDelay(currentTime: Long, reminderTime: Long) {
        analytics.letterReminderDialogAction(
            evaluator.getTime(currentTime),
            evaluator.getDayOfWeek(currentTime),
            evaluator.getTime(reminderTime),
            evaluator.getDateOffset(currentTime, reminderTime)
        )
    }

    override fun trackDialogDismissed(currentTime: Long) {
        analytics.letterReminderDialogAction(
            ANALYTICS_ACTION_CLOSE_REMINDER_DIALOG,
            evaluator.getTime(currentTime),
            evaluator.getDayOfWeek(currentTime)
        )
    }

    /**
     * Sends the same fields as the change events, but with action "close" at location "plate".
     */
    override fun trackReminderEdited(currentTime: Long, reminderTime: Long?) {
        if (reminderTime != null) {
            analytics.letterReminderAction(
                ANALYTICS_ACTION_CLOSE_REMINDER,
                evaluator.getState(currentTime, reminderTime),
                ANALYTICS_LOCATION_PLATE,
                evaluator.getTime(currentTime),
                evaluator.getDayOfWeek(currentTime),
                evaluator.getTime(reminderTime),
                evaluator.getDateOffset(currentTime, reminderTime)
            )
        }
    }

    /**
     * The evaluator's key for the period fills the slot where trackDialogDismissed puts "close".
     */
    override fun trackPeriodSelected(currentTime: Long, period: RemindPeriod) {
        analytics.letterReminderDialogAction(
            evaluator.getPeriodTypeKey(period),
            evaluator.getTime(currentTime),
            evaluator.getDayOfWeek(currentTime)
        )
    }

    /**
     * Identical to trackReminderShown except that the location is "plate" instead of "dots".
     */
    override fun trackReminderRemoved(currentTime: Long, reminderTime: Long?) {
        if (reminderTime != null) {
            analytics.letterReminderAction(
                ANALYTICS_ACTION_CHANGE_REMINDER,
                evaluator.getState(currentTime, reminderTime),
                ANALYTICS_LOCATION_PLATE,
                evaluator.getTime(currentTime),
                evaluator.getDayOfWeek(currentTime),
                evaluator.getTime(reminderTime),
                evaluator.getDateOffset(currentTime, reminderTime)
            )
        }
    }

    /**
     * The two "close" constants share a value. They differ only in which analytics method receives
     * them.
     */
    companion object {
        private const val ANALYTICS_LOCATION_DOTS = "dots"
        private const val ANALYTICS_ACTION_ADD_REMINDER = "add"
        private const val ANALYTICS_ACTION_CHANGE_REMINDER = "change"
        private const val ANALYTICS_ACTION_CLOSE_REMINDER = "close"
        private const val ANALYTICS_ACTION_CLOSE_REMINDER_DIALOG = "close"
        private const val ANALYTICS_LOCATION_PLATE = "plate"
    }
}
