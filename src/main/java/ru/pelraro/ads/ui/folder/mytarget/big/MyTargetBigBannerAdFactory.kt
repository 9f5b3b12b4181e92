/*
 * Factory that hands out MyTargetBigBannerAd instances, typed by the MyTargetBannerHolder from the
 * small package.
 */
package ru.pelraro.ads.ui.folder.mytarget.big

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder
import ru.pelraro.android_utils.ApplicationContext

class MyTargetBigBannerAdFactory : MyTargetAdFactory<MyTargetBannerHolder> {
    /**
     * Each call builds a new ad and keeps no state. Conditions are not overridden here, unlike the
     * carousel factory.
     */
    override fun createAd(applicationContext: ApplicationContext, cache: MyTargetBannerCache, config: AdConfiguration):InteractedMyTargetAd {
        return MyTargetBigBannerAd(applicationContext, cache, config)
    }
}
