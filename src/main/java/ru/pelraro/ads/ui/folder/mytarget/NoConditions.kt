package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context

/**
 * Always available, so the unavailable reason stays empty.
 */
object NoConditions: MyTargetBannerConditions {

    override fun isAvailable(context: Context): Boolean {
        return true
    }

    override val unavailableReason = ""

}
