/*
 * Binds the moneta plate delegate to the Mutation contract: canBeShown decides applicability,
 * apply passes the host's current visibility to notifyViewReady, and remove detaches the plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class MonetaMutation(override val priority: Int, private val host: Host) :
    Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.monetaPlate.canBeShown()
    }

    override fun apply() {
        host.monetaPlate.notifyViewReady(host.isCurrentlyVisible())
    }

    override fun remove() {
        host.monetaPlate.detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        val monetaPlate: AbstractPlateDelegate
    }
}
