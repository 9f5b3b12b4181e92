package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetBannerRepository
import ru.pelraro.ads.model.mytarget.evaluateEffectiveType
import ru.pelraro.ads.ui.folder.ProviderReadyChecker
import ru.pelraro.util.log.Logger

class MyTargetProviderReadyChecker(
    private val bannerRepository: MyTargetBannerRepository,
    private val adConfiguration: AdConfiguration,
    private val adLogger: Logger
) : ProviderReadyChecker {

    private val logger: Logger = adLogger.createLogger("ReadyChecker")

    companion object {
        private val supportedTypes = setOf(
            AdProviderType.MY_TARGET_COMBINED,
        )
    }

    override fun isReady(provider: AdProviderEntity, position: Int): Boolean {
        // A provider with a positive delay timeout counts as ready without any cache lookup.
        if (provider.delayTimeout > 0) {
            return true
        }
        logger.d("Check for ready ${provider.type}")
        // A placement id that is not an integer cannot form a cache key, so the provider is not
        // ready.
        val slotId = provider.placementId.toIntOrNull() ?: return false
        val key = MyTargetBannerCache.Key(position, slotId)
        val banner = bannerRepository.fetchBanner(key)
        if (banner == null) {
            logger.d("Not ready: no cached banner")
            return false
        }
        val validateResult = NativeAdValidator.validate(banner, provider.type, adConfiguration)
        val isValid = validateResult.isValid
        if (isValid) {
            // Only combined providers get a display type derived from the banner; other valid
            // types keep theirs.
            if (supportedTypes.contains(provider.type)) {
                val displayType = banner.evaluateEffectiveType(
                    origType = provider.type,
                    multiformatConfig = adConfiguration.multiformatConfig
                )
                logger.d("Set display type $displayType for banner $key")
                // Side effect: a successful check also decides how the banner will be displayed.
                provider.displayType = displayType
            }
        }
        else {
            logger.i("Not valid cached banner ${provider.type}: ${validateResult.notValidReason}")
        }
        return isValid
    }
}
