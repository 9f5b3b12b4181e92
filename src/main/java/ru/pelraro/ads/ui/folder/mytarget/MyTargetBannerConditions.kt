/*
 * Gate checked by the binder before requesting an ad, with its failure reason.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context

interface MyTargetBannerConditions {

    val unavailableReason: String

    fun isAvailable(context: Context): Boolean
}
