/*
 * Provides a myTarget ad whose provider type is chosen by the caller and whose version is worked
 * out from that type, the myTarget settings and the DivKit config. The factory supplies the type,
 * and the base class does the rest.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.content.Context

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.dto.divkit.DivKitConfig
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.NativeAdWrapper
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.android_utils.ApplicationContext

open class MyTargetMultiformatAd(
    applicationContext: ApplicationContext,
    bannerCache: MyTargetBannerCache,
    config: AdConfiguration,
    type: AdProviderType,
) : MyTargetAdBase(applicationContext, bannerCache, config) {

    private val customType: AdProviderType = type
    private val mtConfig: AdConfiguration.MtConfig = config.mtConfig
    /**
     * Read once at construction; a null config makes the DivKit check in version false.
     */
    private val divKitConfig: DivKitConfig? = AdEntryPoint.getDivKitConfig(applicationContext.applicationContext)

    /**
     * A getter, so the value is worked out again on each read. Example: for MY_TARGET_MULTIFORMAT
     * with useMultiformatSdkImpl off and no DivKit entry whose type matches the name, ignoring
     * case, the result is 3 when disableSdkImageLoad is on and 1 when it is off.
     */
    override val version: Int
        get() = if (
            type == AdProviderType.MY_TARGET_MULTIFORMAT_SDK_ONLY ||
            mtConfig.useMultiformatSdkImpl ||
            divKitConfig?.entries?.any { it.type.equals(type.name, ignoreCase = true) } == true
        ) {
            1
        } else if (!mtConfig.disableSdkImageLoad) {
            1
        } else {
            3
        }

    override val type: AdProviderType
        get() = customType

    override fun createAd(placementId: Int, appContext: Context): MyTargetNativeAd {
        return NativeAdWrapper.create(placementId, appContext)
    }
}
