/*
 * Creates MyTargetCombinedAd instances for callers that work with MyTargetAdFactory. It holds no
 * state, and its holder type parameter is MyTargetCarouselHolder rather than a holder of its own.
 */
package ru.pelraro.ads.ui.folder.mytarget.combined

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.carousel.MyTargetCarouselHolder
import ru.pelraro.android_utils.ApplicationContext

class MyTargetCombinedAdFactory : MyTargetAdFactory<MyTargetCarouselHolder> {

    /**
     * Forwards its three arguments unchanged to the MyTargetCombinedAd constructor, so each call
     * returns a new ad.
     */
    override fun createAd(
        applicationContext: ApplicationContext,
        cache: MyTargetBannerCache,
        config: AdConfiguration,
    ): InteractedMyTargetAd = MyTargetCombinedAd(applicationContext, cache, config)
}
