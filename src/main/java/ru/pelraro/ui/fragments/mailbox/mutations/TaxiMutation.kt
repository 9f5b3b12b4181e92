/*
 * Applicability follows the taxi delegate's availability, apply initializes its presenter and
 * remove removes the taxi view; this Host does not need to report visibility.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate

class TaxiMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.taxiDelegate.isAvailable()
    }

    override fun apply() {
        host.taxiDelegate.initPresenter()
    }

    override fun remove() {
        host.taxiDelegate.removeTaxiView()
    }

    interface Host {
        val taxiDelegate: TaxiDelegate
    }
}
