/*
 * Maps the cloud quota DTO into CloudQuotaConfig, filling only its menu settings: the enabled flag
 * and the free-up, subscriptions and details URLs, copied without checks.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.CloudQuotaConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCloudQuotaMapper : DTOMapper<DTOConfiguration.Config.CloudQuota, CloudQuotaConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.CloudQuota): CloudQuotaConfig {
        return CloudQuotaConfig(
            menuConfig = CloudQuotaConfig.MenuConfig(
                enabled = from.menu.isEnabled,
                freeUpUrl = from.menu.freeUpUrl,
                subscriptionsUrl = from.menu.subscriptionsUrl,
                detailsUrl = from.menu.detailsUrl
            )
        )
    }

}
