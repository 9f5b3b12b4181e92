/*
 * Drives the order plate through an optional OrderBinder and reports to analytics each time a bind
 * succeeds.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.order.OrderBinder

class OrderMutation(override val priority: Int,
                    private val binder: OrderBinder?,
                    context: Context,
) : Mutation {

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    override fun isApplicable(): Boolean {
        // With no binder the mutation is never applicable.
        return binder?.shouldShowPlate() ?: false
    }

    override fun apply() {
        // Analytics fires only when bindPlate returns true; a null binder or a false result
        // records nothing.
        if(binder?.bindPlate() == true) {
            analytics.onOrderPlateShown()
        }
    }

    override fun remove() {
        binder?.removePlate()
    }
}
