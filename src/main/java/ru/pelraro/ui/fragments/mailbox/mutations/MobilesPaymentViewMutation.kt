/*
 * Binds the mobile payment plate delegate to the Mutation contract, with canBeShown gating
 * applicability and detachPlate undoing it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class MobilesPaymentViewMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.mobilesPaymentPlate.canBeShown()
    }

    override fun apply() {
        // The visibility flag is read from the host each time apply runs, not stored when the
        // mutation is built.
        host.mobilesPaymentPlate.notifyViewReady(host.isCurrentlyVisible())
    }

    override fun remove() {
        host.mobilesPaymentPlate.detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        val mobilesPaymentPlate: AbstractPlateDelegate
    }
}
