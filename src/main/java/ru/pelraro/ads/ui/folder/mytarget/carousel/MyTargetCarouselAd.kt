/*
 * Carousel form of the multiformat myTarget ad. It passes MY_TARGET_CAROUSEL as its provider type
 * and picks its version from configuration.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatAd
import ru.pelraro.android_utils.ApplicationContext

internal class MyTargetCarouselAd(
        applicationContext: ApplicationContext,
        bannerCache: MyTargetBannerCache,
        config: AdConfiguration
) : MyTargetMultiformatAd(applicationContext, bannerCache, config, AdProviderType.MY_TARGET_CAROUSEL) {

    /**
     * Evaluated once at construction. The value is 2 when the carousel V2 flag is on and 3
     * otherwise.
     */
    override val version: Int =
            when {
                config.mtConfig.isCarouselV2Enabled -> 2
                else                -> 3
            }
}
