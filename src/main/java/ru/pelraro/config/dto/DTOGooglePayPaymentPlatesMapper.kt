/*
 * Assembles GooglePayPaymentPlatesConfig from the googlePay section of the whole config DTO,
 * taking merchantId from googlePay and everything else from its paymentPlates block. Location and
 * filter strings become enums through exact when-lookups, with unknown locations dropped and an
 * unknown filter becoming ALL. Regex strings in three lists are compiled to Patterns, invalid ones
 * logged and skipped, and fee entries are copied one-to-one.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

class DTOGooglePayPaymentPlatesMapper : DTOMapper<DTOConfiguration.Config, Configuration.GooglePayPaymentPlatesConfig> {

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.GooglePayPaymentPlatesConfig {
        val googlePay = from.googlePay
        val paymentPlates = googlePay.paymentPlates
        // The unchecked cast does not verify elements, so mapEnabledLocations depends on every
        // entry of the enabled list actually being a String.
        @Suppress("UNCHECKED_CAST")
        val enabledForPlates = paymentPlates.enabled as List<String>
        val googlePayButtonOnPlates = paymentPlates.isForceGooglePayButtonOnPlate
        val allowCreditCardFallback = paymentPlates.isAllowCreditCardFallback
        val merchantId = googlePay.merchantId
        val gatewayMerchantId = paymentPlates.gatewayMerchantId
        val filterMerchants = paymentPlates.filterMerchants
        val customFilter = paymentPlates.customFilter
        val merchantsWithVisaSupport = paymentPlates.merchantsWithVisaSupport
        val merchantsRequiredSubject = paymentPlates.merchantsRequiredSubject
        val fee = paymentPlates.fee
        return Configuration.GooglePayPaymentPlatesConfig(
            enabledLocations = mapEnabledLocations(enabledForPlates),
            isForceGooglePayButton = googlePayButtonOnPlates,
            isAllowCreditCardFallback = allowCreditCardFallback,
            merchantId = merchantId,
            gatewayMerchantId = gatewayMerchantId,
            merchantsFilter = mapMerchantFilter(filterMerchants),
            customFilterMerchants = customFilter.mapNotNull { mapPattern(it) }.toSet(),
            supportedVisaMerchants = merchantsWithVisaSupport.mapNotNull { mapPattern(it) }.toSet(),
            merchantsRequiredSubject = merchantsRequiredSubject.mapNotNull { mapPattern(it) }.toSet(),
            localFee = mapFee(fee)
        )
    }

    /**
     * Returns null instead of throwing on invalid syntax, e.g. an unbalanced "(", so the callers'
     * mapNotNull drops that entry and one bad regex cannot fail the whole mapping.
     */
    private fun mapPattern(regex: String): Pattern? {
        return try {
            Pattern.compile(regex)
        } catch (exc: PatternSyntaxException) {
            LOG.e("Failed to parse pattern!", exc)
            null
        }
    }

    /**
     * Case-sensitive exact match: "white_list" and "black_list" select their filters, and anything
     * else, including "WHITE_LIST", falls back to ALL.
     */
    private fun mapMerchantFilter(value: String): Configuration.MerchantsFilter {
        return when (value) {
            "white_list" -> Configuration.MerchantsFilter.WHITE_LIST
            "black_list" -> Configuration.MerchantsFilter.BLACK_LIST
            else -> Configuration.MerchantsFilter.ALL
        }
    }

    /**
     * Unrecognized names are skipped rather than failing, and building a Set collapses repeats,
     * e.g. ["mail_read", "mail_read", "foo"] gives {MAIL_READ}.
     */
    private fun mapEnabledLocations(enabledLocations: List<String>): Set<Configuration.PlateLocation> {
        return buildSet {
            enabledLocations.forEach {
                val location = mapLocation(it)
                if (location != null) add(location)
            }
        }
    }

    private fun mapLocation(location: String): Configuration.PlateLocation? {
        return when (location) {
            "mail_read" -> Configuration.PlateLocation.MAIL_READ
            "mails_list" -> Configuration.PlateLocation.MAILS_LIST
            "inside_thread" -> Configuration.PlateLocation.INSIDE_THREAD
            else -> null
        }
    }

    /**
     * Copies merchantId, feePercentage and minFeeSum positionally for each fee entry, keeping list
     * order; an empty fee list gives an empty list.
     */
    private fun mapFee(fee: List<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee>): List<Configuration.GooglePayPaymentPlatesConfig.Fee> = fee.map {
        Configuration.GooglePayPaymentPlatesConfig.Fee(
            it.merchantId,
            it.feePercentage,
            it.minFeeSum
        )
    }

    companion object {
        private val LOG = Log.getLog("DTOGooglePayPaymentPlatesMapper")
    }
}
