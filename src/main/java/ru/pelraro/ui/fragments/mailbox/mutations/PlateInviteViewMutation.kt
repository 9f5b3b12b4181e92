/*
 * Adapts the calendar invite delegate to the Mutation contract, calling the delegate inside a try
 * block for each Mutation call so an exception is logged under this class's tag and swallowed. A
 * failed applicability check reports false, which keeps applyHighestPriority running over the
 * other mutations.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.calendar.invite.MailCalendarInviteDelegate
import ru.pelraro.util.log.Log

class PlateInviteViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    override fun isApplicable(): Boolean {
        return try {
            host.inviteDelegate.isInMailViewEnabled()
        } catch (exception: Exception) {
            log.e("Plate Invite shouldBeApplied error", exception)
            false
        }
    }

    override fun apply() {
        try {
            host.inviteDelegate.applyPlate()
        } catch (exception: Exception) {
            log.e("Plate Invite apply error", exception)
        }
    }

    /**
     * Reads the delegate's visibility directly, without a try block, so unlike the Mutation
     * methods any exception from the delegate reaches the caller.
     */
    fun isInviteAvailable(): Boolean {
        return host.inviteDelegate.isPlateVisible
    }

    override fun remove() {
        try {
            host.inviteDelegate.detachPlateView()
        } catch (exception: Exception) {
            log.e("Plate Invite remove error", exception)
        }
    }

    interface Host : CurrentlyVisibleHost {
        val inviteDelegate: MailCalendarInviteDelegate
    }

    companion object {
        private val log = Log.getLog("PlateInviteViewMutation")
    }
}
