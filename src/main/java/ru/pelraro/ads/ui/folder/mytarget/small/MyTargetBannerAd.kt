/*
 * Supplies the small native-banner variant of the myTarget ad on top of MyTargetAdBase, which
 * receives the context, banner cache and configuration; this subclass only picks the wrapper built
 * for a placement and the provider type it reports.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.content.Context

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.NativeBannerAdWrapper
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.android_utils.ApplicationContext

internal class MyTargetBannerAd(
    applicationContext: ApplicationContext,
    bannerCache: MyTargetBannerCache,
    config: AdConfiguration
) : MyTargetAdBase(applicationContext, bannerCache, config) {

    /**
     * Returns a NativeBannerAdWrapper for the placement, where the video variant builds a
     * NativeAdWrapper instead.
     */
    override fun createAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeBannerAdWrapper.create(placementId, appContext)
    }

    override val type = AdProviderType.MY_TARGET
}
