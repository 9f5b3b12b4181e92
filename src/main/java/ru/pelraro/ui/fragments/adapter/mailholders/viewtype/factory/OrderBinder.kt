/*
 * Shows or hides an order-status label on a mail row. bindStatus prefers a non-empty extended
 * status string and otherwise looks the raw status code up in a fixed table of string resources.
 * shouldShowStatus answers whether a label applies without touching a view. A disabled feature
 * flag hides the label, or reports false, before any lookup.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.content.Context
import android.view.View
import android.widget.TextView
import com.my.mail.R

class OrderBinder(
    private val context: Context,
    private val isFeatureEnabled: Boolean
) {

    fun bindStatus(textView: TextView, orderStatus: OrderStatus) {
        if (!isFeatureEnabled) {
            textView.visibility = View.GONE
            return
        }
        // A null result means there is neither usable extended text nor a known code, so the label
        // is hidden.
        val text = resolveDisplayText(orderStatus)
        if (text != null) {
            textView.visibility = View.VISIBLE
            textView.text = text
        } else {
            textView.visibility = View.GONE
        }
    }

    fun shouldShowStatus(orderStatus: OrderStatus): Boolean {
        if (!isFeatureEnabled) return false
        return hasDisplayableStatus(orderStatus)
    }

    private fun hasDisplayableStatus(status: OrderStatus): Boolean {
        if (status.orderExtendStatus != null) return true
        // Unknown or null codes give false, while any non-null extended status counts regardless
        // of its content.
        return status.orderStatus?.let { statusTitles.containsKey(it) } == true
    }

    private fun resolveDisplayText(status: OrderStatus): String? {
        val extended = status.orderExtendStatus
        return if (!extended.isNullOrEmpty()) extended else resolveStatusText(status)
    }

    private fun resolveStatusText(status: OrderStatus): String? {
        // For example "sent" resolves to order_status_sent, and a code missing from the table
        // yields null.
        return statusTitles[status.orderStatus]?.let { context.getString(it) }
    }

    companion object {

        /**
         * Keys are matched exactly and case-sensitively; two code families map onto shared titles,
         * e.g. "cancelled" and "OrderCancelled" both use order_status_cancelled.
         */
        private val statusTitles = mapOf(
            "awaiting_payment" to R.string.order_status_payment,
            "waiting_to_be_sent" to R.string.order_status_dispatch,
            "sent" to R.string.order_status_sent,
            "arrived_in_country" to R.string.order_status_arrived_country,
            "arrived_in_post" to R.string.order_status_arrived_post_office,
            "confirm_delivery" to R.string.order_status_сonfirmation,
            "on_dispute" to R.string.order_status_on_dispute,
            "closed" to R.string.order_status_closed,
            "cancelled" to R.string.order_status_cancelled,
            "frozen" to R.string.order_status_paused,
            "OrderCancelled" to R.string.order_status_cancelled,
            "OrderDelivered" to R.string.order_status_delivered,
            "OrderInTransit" to R.string.order_status_transit,
            "OrderPaymentDue" to R.string.order_status_payment,
            "OrderPickupAvailable" to R.string.order_status_pick_up,
            "OrderProblem" to R.string.order_status_problem,
            "OrderProcessing" to R.string.order_status_pending,
            "OrderReturned" to R.string.order_status_returned,
        )
    }
}
