/*
 * Supplies the big-banner form of the myTarget ad. It reuses MyTargetAdBase with the given
 * context, banner cache and configuration, reports its provider type as MY_TARGET, and builds each
 * native ad through NativeAdWrapper for a numeric placement id and a plain Android context.
 */
package ru.pelraro.ads.ui.folder.mytarget.big

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.NativeAdWrapper
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.android_utils.ApplicationContext

class MyTargetBigBannerAd(applicationContext: ApplicationContext,
                          bannerCache: MyTargetBannerCache,
                          config: AdConfiguration
) : MyTargetAdBase(applicationContext, bannerCache, config) {

    override val type: AdProviderType
        get() = AdProviderType.MY_TARGET

    override fun createAd(placementId: Int, appContext: Context): MyTargetNativeAd =
            NativeAdWrapper.create(placementId, appContext)
}
