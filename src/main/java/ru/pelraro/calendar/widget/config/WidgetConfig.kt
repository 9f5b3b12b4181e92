/*
 * Holds one widget's settings, each with a default. Only isEnabled is public; the other
 * constructor values are private and have no accessors here. Birthday options are nested in
 * SystemContactsBirthdays.
 */
package ru.pelraro.calendar.widget.config

class WidgetConfig(
    val isEnabled: Boolean = false,
    private val updateOnHideApp: Boolean = true,
    private val daysCountToShow: Int = 1,
    private val daysCountToSearch: Int = 7,
    private val eventsCountToShow: Int = 2,
    private val retryCount: Int = 3,
    private val timeoutSeconds: Int = 1,
    private val birthdaysConfig: SystemContactsBirthdays? = null,
    private val updateDelayThreshold: Int = 15,
    private val eventTitleMaxLines: Int = 1,
    private val eventDescriptionMaxLines: Int = 1,
    private val isPartiallyUpdateEnabled: Boolean = true,
) {

    companion object

    /**
     * This is a data class, so its equality compares its three fields. OpenCongratulationScreen is
     * a plain class, so that field is compared by reference.
     */
    data class SystemContactsBirthdays(
        private val isEnabled: Boolean = false,
        private val maxCount: Int = 4,
        private val openCongratulationScreen: OpenCongratulationScreen = OpenCongratulationScreen(),
    ) {
        class OpenCongratulationScreen(
            private val isEnabled: Boolean = false,
        )
    }
}
