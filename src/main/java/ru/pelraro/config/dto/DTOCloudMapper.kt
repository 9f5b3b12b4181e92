/*
 * Assembles CloudConfig from the root configuration DTO, reading flags spread across its cloud
 * section, its portal section and top-level fields. Most values are copied as they are. The file
 * viewer rules are handed to a new DTOCloudFileViewerConfigMapper on each call.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.CloudConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCloudMapper : DTOMapper<DTOConfiguration.Config, CloudConfig> {

    override fun mapEntity(from: DTOConfiguration.Config): CloudConfig {
        return CloudConfig(
            isSaveFolderChooserEnabled = from.cloud.isSaveFolderChooserEnabled,
            isCloudUploadEnabled = from.isCloudUploadEnabled,
            isMailCloudSectionEnabled = from.isMailCloudSectionEnabled,
            spaceSyncPeriodInSeconds = from.cloudSpaceSyncPeriodInSeconds.toInt().toLong(),
            isDomainsFilteringEnabled = from.portal.isCloudDomainsFilteringEnabled,
            domains = from.portal.cloudDomains.filterIsInstance<String>(),
            isCloudStoriesEnabled = from.cloud.isEnableStories,
            isOpeningPdfInCloudEnabled = from.cloud.isEnableOpeningPdfInCloud,
            isAutoUploadEnabled = from.cloud.isAutouploadEnabled,
            isAutoUploadIgnoredCloud = from.cloud.isAutouploadIgnoreCloud,
            isInstallBannerAtTop = from.cloud.isInstallBannerAtTop,
            installBannerMarketLink = from.cloud.installBannerMarketLink,
            otherMarketLink = from.cloud.otherMarketLink,
            isFileViewerConfigEnabled = from.cloud.isFileViewerConfigEnabled,
            fileViewerConfig = DTOCloudFileViewerConfigMapper().mapEntity(from.cloud.fileViewerConfig),
            isSubscriptionExpiresInfoBlockEnabled = from.cloud.isSubscriptionExpiresInfoBlockEnabled
        )
    }
}
