/*
 * Moves the ad-choices view inside a ConstraintLayout between two placements: at the container's
 * start, vertically aligned with the label, or at the container's end, vertically aligned with the
 * call-to-action. The optional CTA/law-info panel is re-anchored to match each placement. Each
 * placement clones the container's current constraints, edits only the affected connections and
 * applies them back. The starting side comes from the multiformat config's isAdChoicesLeft flag,
 * which is passed to the base class.
 */
package ru.pelraro.ads.ui.folder.rb.multi

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.MovingAdChoicesDelegate

internal class RbMovingAdChoicesDelegate(
    private val adChoices: View,
    private val container: ConstraintLayout,
    private val label: View,
    private val cta: View,
    private val moreInfo: View,
    private val ctaAndLawInfoPanel: View?,
    config: AdConfiguration
) : MovingAdChoicesDelegate(config.multiformatConfig.isAdChoicesLeft) {

    private val context = container.context

    override fun onAlignLeft() {
        val delta = CONTAINER_MARGIN.dpToPx(context)
        // ConstraintSet.applyTo also sets each child's visibility from the set, so moreInfo's
        // visibility is read here and written back after applying.
        val moreInfoVisibility = moreInfo.visibility

        val set = ConstraintSet()
        set.clone(container)
        set.connect(adChoices.id, ConstraintSet.START, container.id, ConstraintSet.START, delta)
        set.clear(adChoices.id, ConstraintSet.END)
        // Tying both TOP and BOTTOM to the label's edges centres the icon vertically on the label,
        // and clearing END leaves only the start edge to place it horizontally.
        set.connect(adChoices.id, ConstraintSet.BOTTOM, label.id, ConstraintSet.BOTTOM, 0)
        set.connect(adChoices.id, ConstraintSet.TOP, label.id, ConstraintSet.TOP, 0)

        ctaAndLawInfoPanel?.also { panel ->
            set.connect(panel.id, ConstraintSet.END, container.id, ConstraintSet.END, delta)
        }

        set.applyTo(container)

        moreInfo.visibility = moreInfoVisibility
    }

    override fun onAlignRight() {
        val delta = CONTAINER_MARGIN.dpToPx(context)
        val moreInfoVisibility = moreInfo.visibility

        val set = ConstraintSet()
        set.clone(container)

        // With a panel, the panel's end is tied to the icon's start so the two sit side by side.
        // Because also returns the non-null panel, the clear after ?: runs only when there is no
        // panel, leaving the icon held by its end edge.
        ctaAndLawInfoPanel?.also { panel ->
            set.connect(panel.id, ConstraintSet.END, adChoices.id, ConstraintSet.START, delta)
        } ?: set.clear(adChoices.id, ConstraintSet.START)

        set.connect(adChoices.id, ConstraintSet.END, container.id, ConstraintSet.END, delta)
        set.connect(adChoices.id, ConstraintSet.BOTTOM, cta.id, ConstraintSet.BOTTOM, 0)
        set.connect(adChoices.id, ConstraintSet.TOP, cta.id, ConstraintSet.TOP, 0)

        set.applyTo(container)

        moreInfo.visibility = moreInfoVisibility
    }

    fun bindAd(ad: BannersAdapter.FolderBannerModel, mediaRatio: Float) {
        alignLabel(ad, context, label, mediaRatio)
    }

    companion object {
        private const val CONTAINER_MARGIN = 8
    }
}
