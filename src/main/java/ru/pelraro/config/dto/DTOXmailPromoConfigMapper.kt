/*
 * Copies the promo flags, help URL and tab option into the domain promo config, converting the
 * show interval and show count with toInt.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOXmailPromoConfigMapper : DTOMapper<DTOConfiguration.Config.XmailPromoConfig, Configuration.XmailPromoConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.XmailPromoConfig): Configuration.XmailPromoConfig {
        return Configuration.XmailPromoConfig(
            from.isEnabled,
            from.showInterval.toInt(),
            from.helpUrl,
            from.isOpenHelpInTab,
            from.isIgnorePromoSheetTimeout,
            from.showCount.toInt(),
            from.isEnabledMigrateButton,
            from.isEnabledInfoButton
        )
    }
}
