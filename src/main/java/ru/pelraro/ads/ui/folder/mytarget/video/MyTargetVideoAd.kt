/*
 * Supplies the video-capable myTarget native ad on top of MyTargetAdBase, building a
 * NativeAdWrapper for each placement and reporting the MY_TARGET_VIDEO provider type.
 */
package ru.pelraro.ads.ui.folder.mytarget.video

import android.content.Context

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.NativeAdWrapper
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.android_utils.ApplicationContext

internal class MyTargetVideoAd(
    applicationContext: ApplicationContext,
    bannerCache: MyTargetBannerCache,
    config: AdConfiguration
) : MyTargetAdBase(applicationContext, bannerCache, config) {

    /**
     * Fixed at construction: 2 when the myTarget config enables video and 0 otherwise; the small
     * banner ad does not override this value.
     */
    override val version: Int = if (config.mtConfig.isVideoEnabled) 2 else 0
    override fun createAd(placementId: Int, appContext: Context): MyTargetNativeAd = NativeAdWrapper.create(placementId, appContext)

    override val type: AdProviderType = AdProviderType.MY_TARGET_VIDEO
}
