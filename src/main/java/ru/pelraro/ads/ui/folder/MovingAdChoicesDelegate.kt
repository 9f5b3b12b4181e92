/*
 * Chooses the side of a banner where the ad-choices label goes, tells the subclass through
 * onAlignLeft or onAlignRight, then sets the label's horizontal bias. shouldPlaceLabelLeft checks
 * its rules in order, and the first branch that matches wins.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ru.pelraro.android_utils.SystemUtils

abstract class MovingAdChoicesDelegate(private val isAdChoicesLeft: Boolean) {

    protected open fun shouldPlaceLabelLeft(
        ad: BannersAdapter.FolderBannerModel,
        context: Context,
        mediaRatio: Float,
    ): Boolean = when {
        isAdChoicesLeft -> true
        // These orientation rules come before the disclaimer and CTA checks. A non-foldable device
        // in landscape returns false even when a disclaimer is present.
        SystemUtils.isFoldable(context) && SystemUtils.isPortrait(context) -> false
        !SystemUtils.isFoldable(context) && !SystemUtils.isPortrait(context) -> false
        !ad.disclaimer.isNullOrEmpty() -> true
        // A media ratio of 1.6 with a CTA of 12 or more characters puts the label on the left. A
        // ratio of 1.4 does not.
        mediaRatio >= 1.5f && ad.callToAction.length >= 12 -> true
        else -> false
    }

    protected fun alignLabel(
        ad: BannersAdapter.FolderBannerModel,
        context: Context,
        labelView: View,
        mediaRatio: Float,
    ) {
        // True runs onAlignLeft and sets bias 1f. False runs onAlignRight and sets bias 0f.
        val rightPadding = shouldPlaceLabelLeft(ad, context, mediaRatio)
        if (rightPadding) onAlignLeft() else onAlignRight()

        // The cast works only while the label's parent is a ConstraintLayout.
        val params = labelView.layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = if (rightPadding) 1f else 0f
        labelView.layoutParams = params
    }

    abstract fun onAlignRight()
    abstract fun onAlignLeft()

    companion object
}
