/*
 * Same forwarding as the first push promo mutation, but through the host's separate
 * pushPromoV2Delegate property, which has the same PushPromoViewDelegate type.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewDelegate

class PushPromoViewMutationV2(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.pushPromoV2Delegate.isPromoApplicable()
    }

    override fun apply() {
        host.pushPromoV2Delegate.applyPromo()
    }

    override fun remove() {
        host.pushPromoV2Delegate.hidePlate()
    }

    interface Host : CurrentlyVisibleHost {
        val pushPromoV2Delegate: PushPromoViewDelegate
    }
}
