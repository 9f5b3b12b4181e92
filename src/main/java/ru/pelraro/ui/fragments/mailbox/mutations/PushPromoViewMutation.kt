/*
 * Forwards the Mutation calls to the host's push promo delegate: isPromoApplicable decides
 * applicability, applyPromo shows it and hidePlate removes it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewDelegate

class PushPromoViewMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.pushPromoDelegate.isPromoApplicable()
    }

    override fun apply() {
        host.pushPromoDelegate.applyPromo()
    }

    override fun remove() {
        host.pushPromoDelegate.hidePlate()
    }

    interface Host : CurrentlyVisibleHost {
        val pushPromoDelegate: PushPromoViewDelegate
    }
}
