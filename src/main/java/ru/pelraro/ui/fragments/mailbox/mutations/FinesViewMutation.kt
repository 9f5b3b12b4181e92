/*
 * Binds the fines plate delegate to the Mutation contract: canBeShown gates applicability, apply
 * passes the host's current visibility to notifyViewReady, and remove detaches the plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class FinesViewMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.finesPlate.canBeShown()
    }

    override fun apply() {
        host.finesPlate.notifyViewReady(host.isCurrentlyVisible())
    }

    override fun remove() {
        host.finesPlate.detachPlate()
    }


    interface Host : CurrentlyVisibleHost {
        val finesPlate: AbstractPlateDelegate
    }
}
