/*
 * View holder for a folder banner filled by the native ad provider. At construction it applies
 * shared icon and call-to-action styling. On bind it fills the base views from the delegate and
 * places the provider's options view in its container. It then registers the root, text,
 * call-to-action and icon views with the ad for interaction.
 */
package ru.pelraro.ads.ui.folder.facebook

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder

internal class FacebookBannerHolder(
    itemView: View,
    config: AdConfiguration
) : BaseBannerHolder(itemView, config) {

    /**
     * The container's height is set to wrap content so it takes the size of the options view
     * placed inside it.
     */
    private var adChoicesContainer: FrameLayout =
        itemView.findViewById<FrameLayout>(R.id.ad_choices_container).apply {
            val params = layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = params
        }

    private val adIcon: AppCompatRoundedImageView = itemView.findViewById(R.id.ad_icon)

    init {
        NewBannerStylist.styleIconImage(this, adIcon, designConfig)
        AdExperimentHelper.applyCtaFont(designConfig, cta)
    }

    /**
     * Sets an 8 dp right margin on the label; because it assigns the margin rather than adding to
     * it, repeated binds give the same result.
     */
    private fun applyRightMargin() {
        val params = label.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = 8.dpToPx(context)
        label.layoutParams = params
    }

    fun bindAdDelegate(adDelegate: FacebookAdDelegate) {
        super.bind(adDelegate)
        adChoicesContainer.visibility = View.VISIBLE

        val layout = adDelegate.viewFactory.createNativeAdLayout(itemView)
        val adOptionsView = adDelegate.createAdOptionsView(context = adChoicesContainer.context, nativeAdLayout = layout)

        adOptionsView.setIconColor(ContextCompat.getColor(adOptionsView.getContext(), ru.pelraro.uikit.R.color.icon_secondary))
        // Clears any options view left from an earlier bind of this holder before adding the new
        // one.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView.getView())

        // The root view is included so the whole banner responds to clicks, along with its text,
        // call-to-action and icon views.
        val clickableViews = mutableListOf<View>().apply {
            add(itemView)
            add(description)
            add(cta)
            add(this@FacebookBannerHolder.adIcon)
            add(title)
        }
        adDelegate.registerViews(itemView, adIcon, clickableViews)

        applyRightMargin()
    }
}
