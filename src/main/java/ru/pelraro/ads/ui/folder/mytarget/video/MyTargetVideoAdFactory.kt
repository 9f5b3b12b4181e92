/*
 * Creates MyTargetVideoAd instances for the MyTargetVideoHolder slot and, unlike the banner
 * factory, supplies availability conditions that keep video banners off tablets held in portrait.
 */
package ru.pelraro.ads.ui.folder.mytarget.video

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.android_utils.ApplicationContext

internal class MyTargetVideoAdFactory : MyTargetAdFactory<MyTargetVideoHolder>  {
    /**
     * The getter builds a new MyTargetVideoConditions object on every read.
     */
    override val conditions: MyTargetBannerConditions?
        get() = MyTargetVideoConditions()

    override fun createAd(applicationContext: ApplicationContext, cache: MyTargetBannerCache, config: AdConfiguration): InteractedMyTargetAd {
        return MyTargetVideoAd(
            applicationContext,
            cache,
            config
        )
    }

}
