/*
 * Builds a MyTargetBannerAd for the MyTargetBannerHolder slot, passing context, cache and
 * configuration straight through; unlike the video factory it does not override conditions, so it
 * adds no device or orientation check of its own.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.android_utils.ApplicationContext

internal class MyTargetBannerAdFactory : MyTargetAdFactory<MyTargetBannerHolder> {

    override fun createAd(
        applicationContext: ApplicationContext,
        cache: MyTargetBannerCache,
        config: AdConfiguration
    ): InteractedMyTargetAd {
        return MyTargetBannerAd(
            applicationContext,
            cache,
            config
        )
    }
}
