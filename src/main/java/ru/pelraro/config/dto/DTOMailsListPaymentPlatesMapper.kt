/*
 * Maps the payment plate settings for the mail list: plate name strings become PayFromLetterPlate
 * values, the map zoom becomes an Int, and the allowed and excluded merchant lists become sets,
 * while the flags and map URL are copied as they are.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListPaymentPlatesMapper : DTOMapper<DTOConfiguration.Config.MailsListPaymentPlates, Configuration.MailsListPaymentPlatesConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.MailsListPaymentPlates): Configuration.MailsListPaymentPlatesConfig =
        Configuration.MailsListPaymentPlatesConfig(
            enabledPlates = (from.enabled as List<String>)
                .mapNotNull {
                    // Names for which PayFromLetterPlate.from returns null are dropped by
                    // mapNotNull, and repeated names collapse into one entry in toSet.
                    PayFromLetterPlate.from(it)
                }
                .toSet(),
            isPreviewImageEnabled = from.isPreviewImageEnabled,
            isMapEnabled = from.isMapEnabled,
            mapZoom = from.mapZoom.toInt(),
            mapUrl = from.mapUrl,
            isCloseButtonEnabled = from.isCloseButtonEnabled,
            allowedMerchants = from.allowedMerchants.toSet(),
            excludedMerchants = from.excludedMerchants.toSet()
        )
}
