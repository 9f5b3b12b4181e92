/*
 * Maps a provider type to its readiness checker. All six MyTarget types share one injected
 * checker. Every other type gets AlwaysReady, so it is never filtered out.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.ui.folder.mytarget.MyTargetProviderReadyChecker

class ReadyProviderCheckerFactory(
    myTargetProviderReadyChecker: MyTargetProviderReadyChecker,
) {
    private val myTargetChecker: MyTargetProviderReadyChecker = myTargetProviderReadyChecker

    fun getChecker(providerType: AdProviderType): ProviderReadyChecker {
        return when (providerType) {
            AdProviderType.MY_TARGET_COMBINED,
            AdProviderType.MY_TARGET_MULTIFORMAT,
            AdProviderType.MY_TARGET_MULTIFORMAT_SDK_ONLY,
            AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER,
            AdProviderType.MY_TARGET_VIDEO,
            AdProviderType.MY_TARGET_CAROUSEL -> myTargetChecker

            else -> ProviderReadyChecker.AlwaysReady
        }
    }
}
