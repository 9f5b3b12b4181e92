/*
 * Maps the VK ID bind-email promo, converting both request timeouts to Long and putting the
 * new-promo flags in their own NewPromo object.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOVKIDBindEmailConfigMapper : DTOMapper<DTOConfiguration.Config.VkidBindEmailPromo, Configuration.VKIDBindEmailPromoConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.VkidBindEmailPromo): Configuration.VKIDBindEmailPromoConfig {
        return Configuration.VKIDBindEmailPromoConfig(
            from.isEnabled,
            from.getSocialAccountsRequestTimeout.toLong(),
            from.bindEmailRequestTimeout.toLong(),
            Configuration.VKIDBindEmailPromoConfig.NewPromo(
                from.newPromo.isEnabled,
                from.newPromo.isCloseVisible,
                from.newPromo.isHandleViewVisible
            )
        )
    }
}
