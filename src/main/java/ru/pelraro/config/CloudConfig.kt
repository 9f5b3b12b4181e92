/*
 * Holds cloud feature switches, a sync period in seconds, an allowed-domain list, two market links
 * and a nested viewer config as a single data class.
 */
package ru.pelraro.config

import androidx.annotation.Keep
import ru.pelraro.config.viewer.ViewerConfig

@Keep
data class CloudConfig(
    var isSaveFolderChooserEnabled: Boolean,
    var isCloudUploadEnabled: Boolean,
    var isMailCloudSectionEnabled: Boolean,
    var spaceSyncPeriodInSeconds: Long,
    var isDomainsFilteringEnabled: Boolean,
    var domains: List<String>,
    var isCloudStoriesEnabled: Boolean,
    var isOpeningPdfInCloudEnabled: Boolean,
    var isAutoUploadEnabled: Boolean,
    var isAutoUploadIgnoredCloud: Boolean,
    var isInstallBannerAtTop: Boolean,
    val installBannerMarketLink: String,
    val otherMarketLink: String,

    var isFileViewerConfigEnabled: Boolean,
    var fileViewerConfig: ViewerConfig,
    val isSubscriptionExpiresInfoBlockEnabled: Boolean,
)
