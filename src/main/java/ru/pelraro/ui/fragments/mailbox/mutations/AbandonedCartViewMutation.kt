/*
 * Wraps the abandoned-cart plate delegate as a Mutation: the delegate's canBeShown decides
 * applicability, apply hands it the host's visibility at that moment, and remove detaches the
 * plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class AbandonedCartViewMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.abandonedCartPlate.canBeShown()
    }

    override fun apply() {
        host.abandonedCartPlate.notifyViewReady(host.isCurrentlyVisible())
    }

    override fun remove() {
        host.abandonedCartPlate.detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        val abandonedCartPlate: AbstractPlateDelegate
    }
}
