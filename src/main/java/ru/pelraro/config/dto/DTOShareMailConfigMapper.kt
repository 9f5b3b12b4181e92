/*
 * Converts the share-mail DTO into Configuration.ShareMailConfig. Most fields pass straight
 * through, while the nested exclude conditions and their flags, the category strings and the promo
 * popup numbers are converted. mapEntity drives the conversion and calls mapConditions, which
 * calls mapFlags for each condition.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration

class DTOShareMailConfigMapper: DTOMapper<DTOConfiguration.Config.ShareMail, Configuration.ShareMailConfig> {

    /**
     * Keeps the list's order and size, producing one Condition per DTO condition, so an empty
     * input yields an empty list.
     */
    private fun mapConditions(
        conditions: List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions>,
    ): List<Configuration.ShareMailConfig.Condition> {
        return conditions.map { cond ->
            Configuration.ShareMailConfig.Condition(
                flags = mapFlags(cond.flags),
            )
        }
    }

    /**
     * Copies each flag's name and isValue one to one into a Flag, in the same order.
     */
    private fun mapFlags(
        flags: List<DTOConfiguration.Config.ShareMail.ShareExcludeConditions.Flags>
    ): List<Configuration.ShareMailConfig.Flag> {
        return flags.map {
            Configuration.ShareMailConfig.Flag(
                name = it.name,
                value = it.isValue,
            )
        }
    }

    override fun mapEntity(from: DTOConfiguration.Config.ShareMail): Configuration.ShareMailConfig {
        // Arguments are positional, so their order must match the ShareMailConfig constructor. A
        // category string that MailItemTransactionCategory.from resolves to NO_CATEGORIES becomes
        // null through takeIf, and mapNotNull drops it. The popup's show count and delay are
        // converted with toInt().
        return Configuration.ShareMailConfig(
            from.isEnabled,
            from.shareExcludeFolders,
            from.shareExcludeCategories
                .mapNotNull { MailItemTransactionCategory.from(it, false).takeIf { it != MailItemTransactionCategory.NO_CATEGORIES } },
            mapConditions(from.shareExcludeConditions),
            from.isNeedSendCopyAnalytics,
            from.isScreenshotPromoEnabled,
            Configuration.ShareMailConfig.PopupConfig(
                from.promoPopup.isEnabled,
                from.promoPopup.showCountLimit.toInt(),
                from.promoPopup.showDelayMinutes.toInt(),
            )
        )
    }
}
