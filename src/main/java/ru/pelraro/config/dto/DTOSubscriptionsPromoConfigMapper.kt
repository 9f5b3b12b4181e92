/*
 * Builds Configuration.SubscriptionsPromoConfig from the subscriptions promo DTO, keeping
 * isEnabled and converting version, maxUnreadMessage and maxShownCount with toInt().
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSubscriptionsPromoConfigMapper :
    DTOMapper<DTOConfiguration.Config.SubscriptionsPromoConfig, Configuration.SubscriptionsPromoConfig> {

    override fun mapEntity(
        from: DTOConfiguration.Config.SubscriptionsPromoConfig
    ): Configuration.SubscriptionsPromoConfig {
        return from.run {
            // Arguments are named, and each reads the DTO property of the same name through run. A
            // new DTO field reaches the configuration only if it gets its own argument here.
            Configuration.SubscriptionsPromoConfig(
                isEnabled = isEnabled,
                version = version.toInt(),
                maxUnreadMessage = maxUnreadMessage.toInt(),
                maxShownCount = maxShownCount.toInt(),
            )
        }
    }
}
