/*
 * Fills the reminder dialog with four preset periods, all built from one reading of the current
 * time. It passes the user's choice or cancellation on to the view and to analytics. Each callback
 * stands alone, and only cancellation leaves state behind, in isCancelled.
 */
package ru.pelraro.ui.presentation.reminder

import androidx.annotation.Keep
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderPeriodsProvider
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider

class LetterReminderDialogPresenterImpl(
    private val view: LetterReminderDialogPresenter.View,
    private val timeProvider: TimeProvider,
    private val reminderPeriodsProvider: ReminderPeriodsProvider,
    private val analytics: ReminderAnalytics
) : LetterReminderDialogPresenter {

    @get:Keep
    var isCancelled: Boolean? = null
        private set

    override fun onShow() {
        // The clock is read once, so all four periods share the same base time. The list order is
        // next, next day, next week, then custom.
        val currentTime: Long = timeProvider.currentTimeMillis
        view.showPeriods(
            listOf(
                reminderPeriodsProvider.prepareNextPeriod(currentTime),
                reminderPeriodsProvider.prepareNextDayPeriod(currentTime),
                reminderPeriodsProvider.prepareNextWeekPeriod(currentTime),
                reminderPeriodsProvider.prepareCustomPeriod(currentTime)
            )
        )
    }

    override fun onDismiss() {}

    override fun onPeriodSelected(period: RemindPeriod) {
        view.showSelectedPeriod(period)
        analytics.trackPeriodSelected(timeProvider.currentTimeMillis, period)
    }

    override fun onCancelled() {
        isCancelled = true
        analytics.trackDialogDismissed(timeProvider.currentTimeMillis)
    }
}
