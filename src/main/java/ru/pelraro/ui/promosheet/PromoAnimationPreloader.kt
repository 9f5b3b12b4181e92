/*
 * Starts loading the portal entry Lottie animation as soon as it is constructed, but only in the
 * portal build variant and while portal mode is not active. The theme decides which of the two
 * asset files is loaded. The finished composition is stored in the matching dark or light
 * property, and callers check it through the availability flags. Both properties stay null until a
 * load succeeds, and at most one of them is set per instance.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import java.io.BufferedInputStream
import ru.pelraro.portal.PortalManager
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Log

class PromoAnimationPreloader(
    context: Context,
    portalManager: PortalManager
) {

    companion object {
        private val LOG = Log.getLog("PromoAnimationPreloader")
        private fun storeComposition(
            portalModeAnimationIsDark: Boolean,
            promoAnimationPreloader: PromoAnimationPreloader,
            composition: LottieComposition
        ) {
            if (portalModeAnimationIsDark) {
                promoAnimationPreloader.darkComposition = composition
            } else {
                promoAnimationPreloader.lightComposition = composition
            }
        }

        /**
         * Logs only a fixed message. The throwable is not logged, and both compositions stay null.
         */
        private fun onPreloadFailed(throwable: Throwable) {
            LOG.e("Failed to preload portal promo animation")
        }
    }

    var darkComposition: LottieComposition? = null
        private set
    var lightComposition: LottieComposition? = null
        private set

    val isDarkCompositionAvailable: Boolean
        get() = darkComposition != null

    val isLightCompositionAvailable: Boolean
        get() = lightComposition != null

    init {
        if (BuildVariantHelper.isPortalVariant() && !portalManager.isPortalModeActive()) {
            // An explicit DARK or LIGHT setting wins. Any other setting follows the current night
            // mode.
            val portalModeAnimationIsDark = when {
                DarkThemeUtils(context).getDarkThemeSetting() == DarkThemeUtils.DarkThemeSetting.DARK -> true
                DarkThemeUtils(context).getDarkThemeSetting() == DarkThemeUtils.DarkThemeSetting.LIGHT -> false
                else -> DarkThemeUtils.isNightModeActive(context)
            }
            val animationFileName = if (portalModeAnimationIsDark) {
                "portal_entry_anim_dark.json"
            } else {
                "portal_entry_anim_light.json"
            }

            val inputStream = context.assets.open(animationFileName)
            // Loading is asynchronous: the listener can run after the constructor returns, so
            // callers check availability instead of reading a property right away.
            LottieCompositionFactory.fromJsonInputStream(
                BufferedInputStream(inputStream, 1024),
                null
            )
                .addListener { composition ->
                    storeComposition(portalModeAnimationIsDark, this, composition)
                }
                .addFailureListener(::onPreloadFailed)
        }
    }
}
