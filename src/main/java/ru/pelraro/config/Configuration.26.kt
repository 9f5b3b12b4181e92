package ru.pelraro.config

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Locale
import java.util.Objects
import ru.pelraro.logic.content.PayFromLetterPlate

interface Configuration {

    @StabilityInferred(parameters = 0)
    data class MailsPin(
        val maillistEnabled: Boolean,
        val readmailEnabled: Boolean
    )

    @StabilityInferred(parameters = 0)
    class ManufacturerItem(manufacturer: String) {
        /**
         * Lowercasing with Locale.ROOT makes equality ignore case the same way on every device
         * locale, so "SAMSUNG" and "samsung" match even under a Turkish locale.
         */
        val name: String = manufacturer.lowercase(Locale.ROOT)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass means an instance of a subclass never equals a plain
            // ManufacturerItem.
            if (other == null || javaClass != other.javaClass) return false
            val item = other as ManufacturerItem
            return name == item.name
        }

        override fun hashCode(): Int {
            return Objects.hash(name)
        }
    }

    @StabilityInferred(parameters = 8)
    data class MailsListPaymentPlatesConfig(
        private val enabledPlates: Set<PayFromLetterPlate>,
        val isPreviewImageEnabled: Boolean,
        val isMapEnabled: Boolean,
        val mapZoom: Int,
        var mapUrl: String,
        val isCloseButtonEnabled: Boolean,
        val allowedMerchants: Set<String>,
        val excludedMerchants: Set<String>
    ) {
        // An empty allow list permits every merchant
        fun isMerchantAllowed(merchant: String): Boolean {
            return allowedMerchants.isEmpty() || allowedMerchants.contains(merchant)
        }

        /**
         * An empty exclude list forbids no merchant.
         */
        fun isMerchantForbidden(merchant: String): Boolean {
            return excludedMerchants.isNotEmpty() && excludedMerchants.contains(merchant)
        }

        /**
         * Unlike the merchant allow list, an empty set here disables every plate.
         */
        fun isPlateEnabled(plate: PayFromLetterPlate): Boolean {
            return enabledPlates.contains(plate)
        }
    }
}
