package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.ValidateResult

object NativeAdValidator {

    private fun hasLoadedImages(
        nativeAd: MyTargetNativeAd,
        config: AdConfiguration,
    ) : Boolean {
        // Only the first initialPreloadAmount cards (the ones preloaded) need bitmaps. With a limit of 2, an unloaded third
        // card still passes. With a limit of 0, the list is empty and passes.
        val images = nativeAd.images.take(config.mtConfig.carouselConfig.initialPreloadAmount)
        return when {
            images.isEmpty() -> true
            else -> images.all { it.image?.bitmap != null }
        }
    }

    private fun validateCombined(
        ad: MyTargetNativeAd,
        config: AdConfiguration,
    ): ValidateResult {
        // Lambdas keep the checks lazy: any() below stops at the first valid one and skips the
        // rest.
        val validators = mutableListOf<() -> ValidateResult>(
            { validateCarousel(ad, config) },
            { validateVideo(ad) },
        )
        // With forced native off, the third option is a media image. Any other setting checks the
        // native-holder fields instead.
        when (config.multiformatConfig.forceNative) {
            AdConfiguration.MultiformatConfig.ForceNative.OFF -> {
                validators.add { validateMedia(ad, config) }
            }
            else -> {
                validators.add { validateIcon(ad, config) }
            }
        }
        // Reasons from individual checks are discarded, so a combined failure reports one generic
        // message.
        val validateResult = validators.any { it().isValid }
        return if (validateResult) {
            ValidateResult.valid
        } else {
            ValidateResult(false, "no supported content")
        }
    }

    private fun validateCarousel(
        ad: MyTargetNativeAd,
        config: AdConfiguration,
    ): ValidateResult {
        return if (ad.images.isEmpty()) {
            ValidateResult(false, "no cards")
        } else {
            if (hasLoadedImages(ad, config)) {
                ValidateResult.valid
            } else {
                ValidateResult(false, "images not loaded")
            }
        }
    }

    private fun validateMedia(
        ad: MyTargetNativeAd,
        config: AdConfiguration,
    ): ValidateResult {
        // A non-empty image URL is always required. The loaded image is also required unless
        // the SDK image load is disabled.
        val isNotEmpty =
            !ad.imageUrl.isNullOrEmpty()
                    && (config.mtConfig.disableSdkImageLoad || ad.icon != null)
        return if (isNotEmpty ) {
            ValidateResult.valid
        } else {
            ValidateResult(false, "no media")
        }
    }

    private fun validateVideo(ad: MyTargetNativeAd): ValidateResult {
        val isVideo = ad.isVideo
        return if (isVideo) {
            ValidateResult.valid
        } else {
            ValidateResult(false, "no video")
        }
    }

    private fun validateIcon(
        ad: MyTargetNativeAd,
        config: AdConfiguration
    ): ValidateResult {
        // A null or empty icon url fails first. adChoicesIcon is checked only when the config
        // requires it.
        val iconValid = !ad.iconUrl.isNullOrEmpty()
        if (!iconValid) {
            return ValidateResult(false, "no icon for native holder")
        }
        if (config.multiformatConfig.requireIconForNativeHolder) {
            if (ad.adChoicesIcon == null) {
                return ValidateResult(false, "icon not loaded")
            }
        }
        return ValidateResult.valid
    }

    fun validate(
        ad: MyTargetNativeAd,
        adProviderType: AdProviderType,
        adConfiguration: AdConfiguration
    ): ValidateResult {
        // Provider types not listed here pass without any check.
        return when (adProviderType) {
            AdProviderType.MY_TARGET_COMBINED ->
                validateCombined(ad, adConfiguration)
            AdProviderType.MY_TARGET_CAROUSEL ->
                validateCarousel(ad, adConfiguration)
            AdProviderType.MY_TARGET_VIDEO ->
                validateVideo(ad)
            AdProviderType.MY_TARGET_MULTIFORMAT,
            AdProviderType.MY_TARGET_MULTIFORMAT_SDK_ONLY ->
                validateMedia(ad, adConfiguration)
            AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER ->
                validateIcon(ad, adConfiguration)

            else ->
                ValidateResult.valid
        }
    }
}
