/*
 * Forwards the Mutation calls to the statement statuses delegate; applicability comes from the
 * delegate's isShown check, apply calls showPlate and remove calls removePlate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.statementStatuses.StatementStatusesDelegate

class StatementStatusesViewMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {

    override fun isApplicable(): Boolean {
        return host.statementStatusesDelegate.isShown()
    }

    override fun apply() {
        host.statementStatusesDelegate.showPlate()
    }

    override fun remove() {
        host.statementStatusesDelegate.removePlate()
    }

    interface Host : CurrentlyVisibleHost {
        val statementStatusesDelegate: StatementStatusesDelegate
    }
}
