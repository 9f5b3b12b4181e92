/*
 * Builds MyTargetMultiformatAd instances that all share the one AdProviderType given when the
 * factory is created.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdFactory
import ru.pelraro.android_utils.ApplicationContext

class MyTargetMultiformatAdFactory(
    private val type: AdProviderType,
) : MyTargetAdFactory<MyTargetMultiformatHolder> {

    /**
     * Adds the stored type to the three forwarded arguments, so every ad from this factory reports
     * the same provider type.
     */
    override fun createAd(
        applicationContext: ApplicationContext,
        cache: MyTargetBannerCache,
        config: AdConfiguration,
    ): InteractedMyTargetAd = MyTargetMultiformatAd(
        applicationContext,
        cache,
        config,
        type,
    )
}
