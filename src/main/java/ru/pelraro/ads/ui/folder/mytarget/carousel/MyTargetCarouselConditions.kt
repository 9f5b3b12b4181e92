/*
 * Display rule for the carousel slot, checked against the current device configuration each time
 * it is asked.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import android.content.Context
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.android_utils.SystemUtils

/**
 * Карусельный слот нельзя показывать на планшете в портрете
 */
class MyTargetCarouselConditions : MyTargetBannerConditions {

    /**
     * True on any non-tablet and on a tablet outside portrait. A tablet in landscape gives true,
     * and a tablet in portrait gives false.
     */
    override fun isAvailable(context: Context): Boolean =
            !SystemUtils.isTablet(context) || !SystemUtils.isPortrait(context)

    override val unavailableReason: String =
            "Carousel banner must not show on tablet portrait orientation"
}
