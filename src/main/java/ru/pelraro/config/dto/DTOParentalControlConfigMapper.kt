/*
 * Converts the parental-control DTO into ParentalControlConfig by copying its flags and the parent
 * account sync interval. The child-registration promo block is handed to a private extension that
 * picks the promo type and narrows the show count.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOParentalControlConfigMapper :
    DTOMapper<DTOConfiguration.Config.ParentalControl, Configuration.ParentalControlConfig> {

    /**
     * The title, subtitle and button texts are copied unchanged, and showNumber is narrowed to
     * Int.
     */
    private fun DTOConfiguration.Config.ParentalControl.RegChildMailPromo.mapPromoConfig(): Configuration.ParentalControlConfig.PromoConfig {
        return Configuration.ParentalControlConfig.PromoConfig(
            isEnabled = isEnabled,
            promoType = when (promoType) {
                // Only the value 1 selects FIRST. Every other value, such as 0, 2 or -1, falls to
                // SECOND, so an unexpected number never fails mapping.
                1 ->  Configuration.ParentalControlConfig.PromoType.FIRST
                else -> Configuration.ParentalControlConfig.PromoType.SECOND
            },
            showNumber = showNumber.toInt(),
            titleText = titleText,
            subtitleText = subtitleText,
            buttonText = buttonText
        )
    }

    /**
     * isChildTrashEnabled is filled from the DTO's isChildTrashEnabled, and the promo section
     * is mapped by mapPromoConfig.
     */
    override fun mapEntity(from: DTOConfiguration.Config.ParentalControl): Configuration.ParentalControlConfig {
        // The DTO field parentAccountSyncInterval (singular) feeds parentAccountsSyncInterval
        // (plural) and is widened to Long.
        return Configuration.ParentalControlConfig(
            isEnabled = from.isEnabled,
            isChildTrashEnabled = from.isChildTrashEnabled,
            isChildAuthEnabled = from.isChildAuthEnabled,
            isParentModeratePlateEnabled = from.isParentModeratePlateEnabled,
            parentAccountsSyncInterval = from.parentAccountSyncInterval.toLong(),
            childRegPromo = from.regChildMailPromo.mapPromoConfig()
        )
    }
}
