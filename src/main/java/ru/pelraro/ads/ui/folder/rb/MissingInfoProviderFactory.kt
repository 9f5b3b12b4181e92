/*
 * Picks the missing-field checker for a provider type: the big-image, wide-image and expandable
 * server types get the image-only checker, and all others get the common one.
 */
package ru.pelraro.ads.ui.folder.rb

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.ui.folder.rb.big.RbImageOnlyMissingInfoProvider

internal object MissingInfoProviderFactory {
    fun create(type: AdProviderType): RbCommonMissingInfoProvider {
        return when (type) {
            AdProviderType.RB_SERVER_BIG_IMAGE,
            AdProviderType.RB_SERVER_WIDE_IMAGE,
            AdProviderType.RB_SERVER_EXPANDABLE -> RbImageOnlyMissingInfoProvider()
            else -> RbCommonMissingInfoProvider()
        }
    }
}
