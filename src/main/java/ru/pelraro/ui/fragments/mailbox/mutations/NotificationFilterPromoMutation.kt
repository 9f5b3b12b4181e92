/*
 * Hands the applicability check and display of the filter promo to the host; remove does nothing,
 * so the promo stays shown after it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

class NotificationFilterPromoMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {

    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.canShowFilterPromo()
    }

    override fun apply() {
        host.showFilterPromo()
    }

    override fun remove() {
        //do nothing
    }

    interface Host {
        fun canShowFilterPromo(): Boolean
        fun showFilterPromo()
    }
}
