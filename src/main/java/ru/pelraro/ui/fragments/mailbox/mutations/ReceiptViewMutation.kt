/*
 * Binds the receipt plate delegate to the Mutation contract: canBeShown decides applicability,
 * apply passes the host's current visibility to notifyViewReady, and remove detaches the plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class ReceiptViewMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.receiptPlate.canBeShown()
    }

    override fun apply() {
        host.receiptPlate.notifyViewReady(host.isCurrentlyVisible())
    }

    override fun remove() {
        host.receiptPlate.detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        val receiptPlate: AbstractPlateDelegate
    }
}
