package ru.pelraro.ui.presentation.reminder

/**
 * Presenter which responsible for setting, changing and removing reminders
 * for messages
 */
interface LetterReminderPresenter {

    /**
     * UI contract for reminder presenter
     */
    interface View {

        /**
         * Hides whole plate
         */
        fun closePlate()

        /**
         * Render plate with displayed selected reminder time
         */
        fun showPlate(time: Long, needShowYear: Boolean, isOutdated: Boolean)

        /**
         * Show date/time picker to process user action of specific reminder delay
         *
         * @param selectedTime time that will be initial user's choice
         * @param minTimeOffset minimal offset from now for a custom reminder
         */
        fun showDateTimePicker(selectedTime: Long, minTimeOffset: Long)

        /**
         * Shows dialog with predefined reminder periods
         */
        fun showReminderDialog()

        /**
         * Sets whether the reminder can still be changed
         */
        fun setCanBeChanged(canBeChanged: Boolean)
    }

    /**
     * Declares no members. LetterReminderPresenterImpl implements it only as a marker, alongside
     * LetterReminderPresenter.
     */
    interface MessageInfoObserver
}
