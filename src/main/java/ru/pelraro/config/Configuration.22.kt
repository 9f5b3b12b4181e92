package ru.pelraro.config

import java.util.regex.Pattern

interface Configuration {

    enum class MerchantsFilter {
        ALL,
        WHITE_LIST,
        BLACK_LIST
    }

    enum class PlateLocation {
        MAILS_LIST,
        MAIL_READ,
        INSIDE_THREAD
    }

    data class GooglePayPaymentPlatesConfig(
            private val enabledLocations: Set<PlateLocation>,
            val isForceGooglePayButton: Boolean,
            val isAllowCreditCardFallback: Boolean,
            val merchantId: String,
            val gatewayMerchantId: String,
            private val merchantsFilter: MerchantsFilter,
            private val customFilterMerchants: Set<Pattern>,
            private val supportedVisaMerchants: Set<Pattern>,
            private val merchantsRequiredSubject: Set<Pattern>,
            private val localFee: List<Fee>) {

        private fun matchesAnyPattern(patterns: Set<Pattern>, value: String): Boolean {
            // matches() must cover the whole merchant string, so a pattern like "shop" does not
            // match "myshop"; anchors are not needed.
            return patterns.any { it.matcher(value).matches() }
        }

        // Applies the configured white/black list to the merchant.
        private fun doesRequireFilter(merchant: String): Boolean {
            return when (merchantsFilter) {
                // With ALL the result is always true and customFilterMerchants is never consulted.
                MerchantsFilter.ALL -> true
                MerchantsFilter.WHITE_LIST -> matchesAnyPattern(customFilterMerchants, merchant)
                MerchantsFilter.BLACK_LIST -> !matchesAnyPattern(customFilterMerchants, merchant)
            }
        }

        /**
         * An empty merchant is rejected before any pattern runs, so even a pattern matching ""
         * cannot enable it.
         */
        fun doesSupportVisa(merchant: String): Boolean {
            if (merchant.isEmpty()) {
                return false
            }
            return supportedVisaMerchants.any { it.matcher(merchant).matches() }
        }

        /**
         * Exact, case-sensitive match on merchantId; if several fees share an id the first in list
         * order wins, and null means none.
         */
        fun getFeeFor(merchant: String): Fee? {
            localFee.forEach { fee: Fee ->
                if (merchant == fee.merchantId) {
                    return fee
                }
            }
            return null
        }

        fun isEnabledFor(merchant: String, location: PlateLocation): Boolean {
            // The location check comes first, so merchant patterns run only for enabled locations.
            return enabledLocations.contains(location) && doesRequireFilter(merchant)
        }

        fun shouldPassSubjectForMerchant(merchant: String): Boolean {
            if (merchant.isEmpty()) {
                return false
            }
            return merchantsRequiredSubject.any { it.matcher(merchant).matches() }
        }

        data class Fee(
                val merchantId: String,
                val feePercentage: String,
                val minFeeAmount: String)
    }

    data class GptProjectConfig(
        val isEnabled: Boolean,
        val openUrl: String
    )

    data class HideLoginServices(
            val services: List<String>
    )

}
