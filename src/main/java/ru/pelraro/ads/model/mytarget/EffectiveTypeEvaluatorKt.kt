/*
 * Picks a concrete ad type for a native ad: only MY_TARGET_COMBINED is refined, and every other
 * type passes through unchanged.
 */
package ru.pelraro.ads.model.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_COMBINED
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_MULTIFORMAT
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER

internal fun MyTargetNativeAd.evaluateEffectiveType(
    origType: AdProviderType,
    multiformatConfig: AdConfiguration.MultiformatConfig
): AdProviderType = origType.let { type ->
    if (type == MY_TARGET_COMBINED) {
        // Branches are checked in order, so an ad with images counts as a carousel even if it is
        // also a video; forceNative OFF picks multiformat, and any other value picks the native
        // holder.
        when {
            images.isNotEmpty() -> AdProviderType.MY_TARGET_CAROUSEL
            isVideo -> AdProviderType.MY_TARGET_VIDEO
            multiformatConfig.forceNative == AdConfiguration.MultiformatConfig.ForceNative.OFF -> {
                MY_TARGET_MULTIFORMAT
            }

            else -> MY_TARGET_MULTIFORMAT_NATIVE_HOLDER
        }
    } else type
}
