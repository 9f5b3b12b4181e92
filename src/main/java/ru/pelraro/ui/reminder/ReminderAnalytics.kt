/*
 * Lists the reminder analytics events. Each event takes the current time so a relative offset can
 * be computed. The reminder time is nullable for the shown, edited and removed events.
 */
package ru.pelraro.ui.reminder

import ru.pelraro.logic.reminder.RemindPeriod

interface ReminderAnalytics {

    /**
     * This is the only event tied to a specific message id.
     */
    fun trackReminderSet(messageId: String,
                         currentTime: Long,
                         reminderTime: Long)

    fun trackReminderShown(currentTime: Long,
                           reminderTime: Long?)

    fun trackDialogOpened(currentTime: Long)

    fun trackReminderDelay(currentTime: Long,
                           reminderTime: Long)

    fun trackDialogDismissed(currentTime: Long)

    fun trackReminderEdited(currentTime: Long, reminderTime: Long?)

    fun trackPeriodSelected(currentTime: Long, period: RemindPeriod)

    fun trackReminderRemoved(currentTime: Long, time: Long?)
}
