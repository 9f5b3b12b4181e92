/*
 * Gives ad icons a dark-theme background. Both functions act only when the holder's context uses a
 * dark theme, the config enables icon backgrounds and coloured backgrounds are off; otherwise the
 * view is left unchanged.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import com.google.android.material.color.MaterialColors
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.DarkThemeUtils
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder
import ru.pelraro.design_system_attributes.R
import ru.pelraro.imageloader.FramedImageView

object AdsIconTinter {
    @JvmStatic
    fun tintCard(banner: BaseBannerHolder, icon: CardView, config: AdConfiguration.DesignConfig) {
        val context: Context = banner.adContainer.context
        if (DarkThemeUtils.isDarkTheme(context) && config.isAdsIconBackgroundEnabled && !config.isUseColoredBg) {
            // The card takes the contrast background colour resolved from the theme attribute on
            // the icon view.
            icon.setCardBackgroundColor(MaterialColors.getColor(icon, R.attr.vkuiColorBackgroundContrast))
        }
    }

    @JvmStatic
    fun tintIcon(banner: BaseBannerHolder, icon: FramedImageView, config: AdConfiguration.DesignConfig) {
        val context: Context = banner.adContainer.context
        if (DarkThemeUtils.isDarkTheme(context) && config.isAdsIconBackgroundEnabled && !config.isUseColoredBg) {
            // The placeholder shape follows the config: the square drawable when isUseSquareIcon
            // is true, the other one otherwise.
            if (!config.isUseSquareIcon) {
                icon.background = AppCompatResources.getDrawable(context, ru.pelraro.ads.R.drawable.bg_icon_placeholder)
            } else {
                icon.background = AppCompatResources.getDrawable(context, ru.pelraro.ads.R.drawable.bg_icon_placeholder_square)
            }
        }
    }
}
