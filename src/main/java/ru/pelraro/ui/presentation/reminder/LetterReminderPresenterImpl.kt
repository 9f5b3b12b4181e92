package ru.pelraro.ui.presentation.reminder

import java.util.Calendar
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.reminder.ReminderAnalytics
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils

class LetterReminderPresenterImpl(
    private val view: LetterReminderPresenter.View,
    private val timeProvider: TimeProvider,
    private val dataManager: DataManager,
    private val messageId: String,
    private val minReminderTimeMillis: Long,
    private val analytics: ReminderAnalytics
) : LetterReminderPresenter, LetterReminderPresenter.MessageInfoObserver {

    /**
     * Null until the first onReminderTimeUpdated call. A value of zero or below means no reminder
     * is set.
     */
    private var selectedReminderTime: Long? = null

    /**
     * Process user interaction with plate's time
     */
    fun onPlateTimeClicked() {
        // The picker opens at the stored time, or at now + minReminderTimeMillis if no time is
        // stored or the stored one is already too early.
        view.showDateTimePicker(resolveReminderTime(selectedReminderTime), minReminderTimeMillis)
        analytics.trackReminderEdited(timeProvider.currentTimeMillis, selectedReminderTime)
    }

    /**
     * Process user interaction with plate's delete button
     */
    fun onPlateCloseClicked() {
        dataManager.removeMessageReminder(messageId)
        analytics.trackReminderRemoved(timeProvider.currentTimeMillis, selectedReminderTime)
    }

    fun onReminderTimeUpdated(reminderTime: Long) {
        // if state is the same then do nothing
        if (selectedReminderTime != null && reminderTime == selectedReminderTime) {
            // Repeated updates with the same time are skipped, so the plate is not redrawn and
            // trackReminderSet is not logged twice.
            return
        }

        // if state missing or changed then update the plate
        selectedReminderTime = reminderTime

        val expired: Boolean
        val showFullDate: Boolean
        // A time of zero or below means the reminder was removed. The plate is hidden and changing
        // is disabled, because expired is false here.
        if (reminderTime <= 0) {
            view.closePlate()
            expired = false
            view.setCanBeChanged(expired)
        } else {
            val now = TimeUtils.toCalendar(timeProvider.currentTimeMillis)
            val reminderCalendar = Calendar.getInstance().also {
                it.timeInMillis = reminderTime
            }
            // The year is shown only when the reminder falls in a different calendar year from
            // now, for example a January reminder viewed in December.
            showFullDate = now.get(Calendar.YEAR) != reminderCalendar[Calendar.YEAR]
            // Strictly after: a reminder exactly at the current millisecond still counts as
            // pending.
            expired = now.timeInMillis > reminderTime
            view.showPlate(reminderTime, showFullDate, expired)
            view.setCanBeChanged(expired.not())
            analytics.trackReminderSet(
                messageId,
                now.timeInMillis,
                reminderCalendar.timeInMillis
            )
        }
    }

    /**
     * Process user menu interaction with reminder button
     */
    fun onMenuSelected() {
        val selectedTime = selectedReminderTime
        // A positive stored time means a reminder exists, so the picker edits it. Otherwise the
        // preset-period dialog opens instead.
        if (selectedTime != null && selectedTime > 0) {
            view.showDateTimePicker(resolveReminderTime(selectedReminderTime), minReminderTimeMillis)
            analytics.trackReminderShown(timeProvider.currentTimeMillis, selectedReminderTime)
        } else {
            view.showReminderDialog()
            analytics.trackDialogOpened(timeProvider.currentTimeMillis)
        }
    }

    /**
     * Process custom reminder time picked by user
     *
     * @param time reminder time picked by user
     */
    fun onCustomTimePicked(time: Long) {

        // The stored time is clamped to at least now + minReminderTimeMillis, but analytics gets
        // the raw pick. For example, with a 60000 ms minimum, a pick 10 s ahead is stored as now +
        // 60000.
        dataManager.setMessageRemindTime(
            messageId,
            resolveReminderTime(time)
        )

        analytics.trackReminderDelay(timeProvider.currentTimeMillis, time)

    }

    fun onCustomPeriodSelected(time: Long) {
        view.showDateTimePicker(
            resolveReminderTime(time),
            minReminderTimeMillis
        )
    }


    /**
     * Process reminder period selected by user
     *
     * @param time reminder time selected by user
     */
    fun onConcretePeriodSelected(time: Long) {

        dataManager.setMessageRemindTime(
            messageId,
            resolveReminderTime(time)
        )

    }

    // Falls back to the earliest allowed time when the given time is missing or too early
    private fun resolveReminderTime(reminderTime: Long?): Long =
        (timeProvider.currentTimeMillis + minReminderTimeMillis).let { minTime ->
            reminderTime?.takeIf { it >= minTime } ?: minTime
        }

}
