/*
 * Limits how many lines a banner's title and description may use. In portrait or on tablets, it
 * caps the title and hides the description. Then, in a one-shot pre-draw pass, it counts the
 * description's lines from the title's real line count or from the media view's position, fades
 * the description in, and narrows the CTA to the media width. Otherwise it sets fixed line counts.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder
import ru.pelraro.android_utils.SystemUtils

internal object MultiformatTextBinderDelegate {

    /**
     * When this passes, one extra line goes into the line budget.
     */
    private fun isTwoLineLayoutAllowed(config: AdConfiguration, context: Context): Boolean =
        config.designConfig.bannersSize >= 124 &&
            !SystemUtils.isTablet(context, config.isFoldingDevicesSupportEnabled)

    fun adjustTextLines(
        holder: BaseBannerHolder,
        config: AdConfiguration,
        disclaimer: String?,
    ) {
        val title = holder.title
        val description = holder.description
        val portrait = SystemUtils.isPortrait(holder.context)

        val isTablet =
            SystemUtils.isTablet(holder.context, config.isFoldingDevicesSupportEnabled)
        var titleLines = if (isTwoLineLayoutAllowed(config, holder.context)) 1 else 0

        if (isTablet || portrait) {
            // Example: if two lines are allowed, the budget is 1+3=4, so the title may use at most
            // 3 lines.
            titleLines += 3
            val maxTitleLines = titleLines - 1
            if (title.maxLines != maxTitleLines) title.maxLines = maxTitleLines
            // INVISIBLE keeps the view in the layout until the pre-draw pass knows how many lines
            // fit.
            description.visibility = View.INVISIBLE

            // This runs once, before the next draw, when the title's lineCount and the views'
            // positions are known.
            OneShotPreDrawListener.add(title) {
                val mediaView = (holder as? DynamicTextLinesHolder)?.view
                // A disclaimer together with a media view taller than the CTA takes one line off
                // the budget.
                val reDesign = !disclaimer.isNullOrEmpty()
                        && mediaView != null
                        && mediaView.measuredHeight > holder.cta.measuredHeight
                titleLines -= if (reDesign) 1 else 0

                val descriptionLines = if (config.multiformatConfig.computeDescriptionLinesAmount) {
                    (((mediaView?.y ?: 0f) - description.y) / description.lineHeight).toInt()
                } else {
                    // Example: with a budget of 4 and a title that took 2 lines, the description
                    // gets 2.
                    titleLines - title.lineCount
                }
                if (descriptionLines < 1) {
                    description.visibility = View.GONE
                } else {
                    description.maxLines = descriptionLines
                    description.alpha = 0f
                    description.visibility = View.VISIBLE
                    // setListener(null) clears any listener left on the view's shared animator.
                    description.animate().alpha(1f).setDuration(150).setListener(null)
                }

                if (mediaView != null) {
                    // A CTA wider than the media is set to the media's measured width.
                    if (holder.cta.measuredWidth > mediaView.measuredWidth) {
                        val params = holder.cta.layoutParams as ViewGroup.LayoutParams
                        holder.cta.setWidth(mediaView.measuredWidth)
                        holder.cta.layoutParams = params
                    }
                }
            }
        } else {
            // In landscape on a non-tablet, the description gets 2 or 3 lines, depending on the
            // two-line allowance.
            title.setLines(1)
            description.setLines(titleLines + 2)
        }
    }
}
