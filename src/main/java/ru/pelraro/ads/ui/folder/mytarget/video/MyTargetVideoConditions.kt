/*
 * Blocks the video banner only on tablets in portrait; phones in any orientation and tablets in
 * landscape pass, and the reason string explains a refusal.
 */
package ru.pelraro.ads.ui.folder.mytarget.video

import android.content.Context

import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerConditions
import ru.pelraro.android_utils.SystemUtils

internal class MyTargetVideoConditions : MyTargetBannerConditions {

    override fun isAvailable(context: Context): Boolean {
        return !(SystemUtils.isTablet(context) && SystemUtils.isPortrait(context))
    }

    override val unavailableReason: String
        get() = "Video banner must not be shown on tablet portrait orientation"

    companion object
}
