/*
 * Adapts the calendar ML-event delegate to the Mutation contract, calling the delegate inside a
 * try block for each of the three Mutation calls. Any exception is logged under this class's tag
 * rather than thrown, so a failing delegate does not abort the filtering in applyHighestPriority
 * or the caller of apply and remove.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.calendar.mlEvent.MailCalendarMLEventDelegate
import ru.pelraro.util.log.Log

class CalendarMLEventViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    override fun isApplicable(): Boolean {
        return try {
            host.mlEventDelegate.isPlateShowable()
        } catch (exception: Exception) {
            log.e("Plate MLEvent shouldBeApplied error", exception)
            // A delegate that throws is treated as not applicable.
            false
        }
    }

    override fun apply() {
        try {
            host.mlEventDelegate.showPlate()
        } catch (exception: Exception) {
            log.e("Plate MLEvent apply error", exception)
        }
    }

    override fun remove() {
        try {
            host.mlEventDelegate.removePlate()
        } catch (exception: Exception) {
            log.e("Plate MLEvent remove error", exception)
        }
    }

    interface Host : CurrentlyVisibleHost {

        val mlEventDelegate: MailCalendarMLEventDelegate
    }

    companion object {
        private val log = Log.getLog("CalendarMLEventViewMutation")
    }
}
