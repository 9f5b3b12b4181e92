/*
 * Factory for carousel ads, typed by MyTargetCarouselHolder. It pairs MyTargetCarouselAd with the
 * carousel display conditions.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.android_utils.ApplicationContext

class MyTargetCarouselAdFactory : MyTargetAdFactory<MyTargetCarouselHolder> {

    /**
     * A getter, so each read returns a new MyTargetCarouselConditions. The class holds only a
     * constant message, so separate instances behave the same.
     */
    override val conditions: MyTargetBannerConditions
        get() = MyTargetCarouselConditions()

    override fun createAd(applicationContext: ApplicationContext, cache: MyTargetBannerCache, config: AdConfiguration): InteractedMyTargetAd {
        return MyTargetCarouselAd(applicationContext, cache, config)
    }
}
