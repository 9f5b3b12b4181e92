/*
 * Maps the Marusia section of the config DTO. One string setting, marusiaReadMail, is parsed into
 * a read bubble mode. All other fields are copied one to one; these are mostly flags, plus the
 * promo popup title and subtitle.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMarusiaConfigMapper : DTOMapper<DTOConfiguration.Config.Marusia, Configuration.MarusiaConfig> {

    /**
     * Comparison ignores case, so "always" and "With_Replies" both match; any other value falls
     * back to NEVER.
     */
    private fun mapBubbleConfig(value: String): Configuration.MarusiaConfig.MarusiaReadBubbleConfig {
        return when {
            value.equals("ALWAYS", ignoreCase = true) -> Configuration.MarusiaConfig.MarusiaReadBubbleConfig.ALWAYS
            value.equals("WITH_REPLIES", ignoreCase = true) -> Configuration.MarusiaConfig.MarusiaReadBubbleConfig.WITH_REPLIES
            else -> Configuration.MarusiaConfig.MarusiaReadBubbleConfig.NEVER
        }
    }

    /**
     * Target names do not always match the DTO names; for example, isFlowModeEnabled comes from
     * isMarusiaSkillFlowModeEnabled. Check each pair when adding or renaming a field.
     */
    override fun mapEntity(from: DTOConfiguration.Config.Marusia): Configuration.MarusiaConfig =
        Configuration.MarusiaConfig(
            isMarusiaEnabled = from.isMarusiaEnabled,
            isAnonSessionEnabled = from.isAnonSessionEnabled,
            isMailRuSkillEnabled = from.isMailRuSkillEnabled,
            isWelcomeLogoEnabled = from.isWelcomeLogoEnabled,
            bubbleConfig = mapBubbleConfig(from.marusiaReadMail),
            isFlowModeEnabled = from.isMarusiaSkillFlowModeEnabled,
            isDeeplinksEnabled = from.isDeeplinksEnabled,
            isShowPromoEnabled = from.isSnowPromoEnabled,
            showPromoPopupEnabled = from.isMarusiaShowAudioPromoPopup,
            isTabLogoAnimationEnabled = from.isMarusiaTabLogoAnimationEnabled,
            isImportantMessagesEnabled = from.isMarusiaImportantMessagesEnabled,
            isVkCapabilitiesEnabled = with(from) { isMarusiaVkCapabilitiesEnabled },
            promoPopupTitle = from.marusiaPromoPopupTitle,
            promoPopupSubtitle = from.marusiaPromoPopupSubtitle,
            isEmailTranslationEnabled = from.isMarusiaEmailTranslationEnabled
        )

}
