/*
 * Maps an ad provider type to the factory that builds myTarget ads for it.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.ui.folder.mytarget.carousel.MyTargetCarouselAdFactory
import ru.pelraro.ads.ui.folder.mytarget.combined.MyTargetCombinedAdFactory
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatAdFactory
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerAdFactory
import ru.pelraro.ads.ui.folder.mytarget.video.MyTargetVideoAdFactory

class AdFactoryCreator {

    /**
     * Returns a new factory on each call; any type besides the seven listed throws
     * IllegalStateException through error().
     */
    fun createFactory(type: AdProviderType): MyTargetAdFactory<*> {
        return when (type) {
            AdProviderType.MY_TARGET ->
                MyTargetBannerAdFactory()

            // The three multiformat variants share one factory class, which is given the type
            // itself; the other listed types get factories built with no arguments.
            AdProviderType.MY_TARGET_MULTIFORMAT_SDK_ONLY,
            AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER,
            AdProviderType.MY_TARGET_MULTIFORMAT ->
                MyTargetMultiformatAdFactory(type)

            AdProviderType.MY_TARGET_VIDEO ->
                MyTargetVideoAdFactory()

            AdProviderType.MY_TARGET_CAROUSEL ->
                MyTargetCarouselAdFactory()

            AdProviderType.MY_TARGET_COMBINED ->
                MyTargetCombinedAdFactory()

            else -> error("Type $type is not supported")
        }
    }
}
