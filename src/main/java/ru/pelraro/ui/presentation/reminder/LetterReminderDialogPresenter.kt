package ru.pelraro.ui.presentation.reminder

import ru.pelraro.logic.reminder.RemindPeriod

/**
 * Presenter for reminder dialog with predefined periods
 */
interface LetterReminderDialogPresenter {

    /**
     * UI contract for reminder dialog presenter
     */
    interface View {
        /**
         * Fill reminder options list with provided data
         *
         * @param periods list of pre-defined reminder options
         */
        fun showPeriods(periods: List<RemindPeriod>)

        /**
         * Display the reminder period selected by user
         *
         * @param period reminder period selected by user
         */
        fun showSelectedPeriod(period: RemindPeriod)
    }

    /**
     * Action that will be called when dialog is displayed
     */
    fun onShow()

    /**
     * Action that will be called when dialog is dismissed
     */
    fun onDismiss()

    /**
     * Action that will be called when user selected
     * a reminder period
     *
     * @param period chosen reminder period
     */
    fun onPeriodSelected(period: RemindPeriod)

    /**
     * Action that will be called when dialog is cancelled
     */
    fun onCancelled()
}
