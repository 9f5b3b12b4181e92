/*
 * Holds everything a redesigned payment plate displays as one immutable value, and data-class
 * equality compares two models field by field. keyValuePairs is a LinkedHashMap, so its entries
 * keep their insertion order.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import androidx.annotation.DrawableRes
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip

data class RedesignViewModel(
        val background: Background,
        val withMap: Boolean,
        val amount: String,
        val strikethroughAmount: String?,
        @DrawableRes val logo: Int?,
        val description: String?,
        val chips: List<Chip>,
        val paymentStatus: PlatePaymentStatus,
        val allowChangePaymentMethod: Boolean,
        val keyValuePairs: LinkedHashMap<String, String>?,
        val photos: Photos,
        val hasReceiptPaid: Boolean
) {
    enum class Background {
        ORDINARY,
        ALERT
    }

    /**
     * Disabled carries no URLs. NoAuth and WithAuth hold the same kind of URL list and differ only
     * by type, so a consumer has to tell them apart by case.
     */
    sealed class Photos {
        object Disabled : Photos()
        class NoAuth(val urls: List<String>) : Photos()
        class WithAuth(val urls: List<String>) : Photos()
    }
}
