/*
 * Supplies the myTarget ad variant reported as MY_TARGET_COMBINED. It inherits all shared
 * behaviour from MyTargetAdBase and only fixes the version number and provider type, and builds
 * its native ad through NativeAdWrapper.
 */
package ru.pelraro.ads.ui.folder.mytarget.combined

import android.content.Context

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.NativeAdWrapper
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.android_utils.ApplicationContext

class MyTargetCombinedAd(
    applicationContext: ApplicationContext,
    bannerCache: MyTargetBannerCache,
    config: AdConfiguration,
) : MyTargetAdBase(applicationContext, bannerCache, config) {

    override val version: Int = 2

    override val type: AdProviderType = AdProviderType.MY_TARGET_COMBINED

    /**
     * Passes the placement id and context straight to NativeAdWrapper.create and returns its
     * result.
     */
    override fun createAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeAdWrapper.create(placementId, appContext)
    }
}
