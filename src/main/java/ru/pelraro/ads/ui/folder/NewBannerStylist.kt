/*
 * Applies the design config to a banner holder. Both public styling methods first change the
 * banner itself, then tint either a card icon or an image icon. If square icons are enabled, they
 * give the icon a 12dp corner radius. It also offers CTA capitalization.
 */
package ru.pelraro.ads.ui.folder

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import java.util.Locale
import kotlin.text.titlecase
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.AppCompatRoundedImageView
import ru.pelraro.ads.ui.floatDpToPx
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder

internal object NewBannerStylist {

    private fun applyBannerDesign(
        config: AdConfiguration.DesignConfig,
        banner: BaseBannerHolder,
    ) {
        // Without a colored background, the container loses its background and the item view loses
        // its top padding. The other three paddings stay as they were.
        if (!config.isUseColoredBg) {
            val bannerView = banner.itemView
            banner.adContainer.background = null
            bannerView.setPadding(
                bannerView.paddingLeft,
                0,
                bannerView.paddingRight,
                bannerView.paddingBottom
            )
        }
        // This only makes the close button visible. It never hides it.
        if (config.isShowClose) {
            banner.close.isVisible = true
        }
    }

    fun styleIconCard(
        banner: BaseBannerHolder,
        icon: CardView,
        config: AdConfiguration.DesignConfig,
    ) {
        val context = banner.adContainer.context
        applyBannerDesign(config, banner)
        AdsIconTinter.tintCard(banner, icon, config)
        if (config.isUseSquareIcon) {
            // Converts 12dp to pixels for the current screen density.
            icon.setRadius(12f.floatDpToPx(context).toFloat())
        }
    }

    fun styleIconImage(
        banner: BaseBannerHolder,
        icon: AppCompatRoundedImageView,
        config: AdConfiguration.DesignConfig,
    ) {
        val context = banner.adContainer.context
        applyBannerDesign(config, banner)
        AdsIconTinter.tintIcon(banner, icon, config)
        if (config.isUseSquareIcon) {
            icon.setRadius(12f.floatDpToPx(context).toFloat())
        }
    }

    /**
     * Example: "BUY NOW" becomes "Buy now". Null stays null, and an empty string stays empty.
     */
    fun capitalizeCta(cta: String?): String? = cta
        ?.lowercase()
        ?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
}
