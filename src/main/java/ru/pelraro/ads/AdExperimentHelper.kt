/*
 * Styles ad banner views from an image palette and from a remote design config. A bitmap becomes a
 * six-colour palette and a swatch is picked by theme. That colour tints a view background and the
 * CTA text or, for DivKit banners, the first child's background and the text_accent variable.
 * Without a bitmap, theme colour resources are used instead. The design config sets banner height,
 * media width and the CTA font, and getItemViewLayout chooses the item layout per provider type.
 */
package ru.pelraro.ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.get
import androidx.core.view.updateLayoutParams
import androidx.palette.graphics.Palette
import com.yandex.div.core.view2.Div2View
import ru.pelraro.ads.ui.DarkThemeUtils
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.div.AdDivKitHolder
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.ui.folder.holders.NativeBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.carousel.MyTargetCarouselHolder
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatHolderSdk
import ru.pelraro.ads.ui.folder.mytarget.video.MyTargetVideoHolder
import ru.pelraro.ads.ui.folder.rb.RbAdChoicesHolderWrapper
import ru.pelraro.uikit.utils.generatePalette
import ru.pelraro.util.log.Logger

object AdExperimentHelper {

    /**
     * The container must have a non-null background, because tintContainer mutates it directly.
     * With a bitmap, the container and the CTA get the same picked colour. Without one, the
     * container gets ad_banner_bg and the CTA gets the text_accent resource.
     */
    fun applyPaletteColors(palette: Bitmap?, container: ViewGroup, cta: TextView) {
        val bgColor = container.context.let { context ->
            ContextCompat.getColor(context, ru.pelraro.uikit.R.color.ad_banner_bg)
        }
        val primaryTextColor = container.context.let { context ->
            ContextCompat.getColor(context, ru.pelraro.auth.R.color.bg)
        }
        if (palette != null) {
            val paletteGenerated = palette.generatePalette(colorsCount = 6)
            val chosenColor = if (DarkThemeUtils.isDarkTheme(container.context)) {
                // The picker measures contrast against its second argument and falls back to its
                // third when no swatch qualifies. Here that means contrast is checked against the
                // auth bg colour and the fallback is ad_banner_bg.
                pickDarkThemeColor(paletteGenerated, primaryTextColor, bgColor)
            } else {
                pickLightThemeColor(paletteGenerated, primaryTextColor, bgColor)
            }
            tintContainer(container, chosenColor, cta, chosenColor)
        } else {
            tintContainer(
                container, bgColor, cta, ContextCompat.getColor(
                    container.context,
                    ru.pelraro.uikit.R.color.text_accent
                )
            )
        }
    }

    fun applyPaletteToDiv(div: Div2View, palette: Bitmap?, logger: Logger) {
        val bgColor = div.context.let { context ->
            ContextCompat.getColor(context, ru.pelraro.uikit.R.color.ad_banner_bg)
        }
        val primaryTextColor = div.context.let { context ->
            ContextCompat.getColor(context, ru.pelraro.auth.R.color.bg)
        }
        // div[0] throws if the DivKit view has no child, so this must run only after the div has
        // content.
        val childAtLevel = div[0]
        val background = childAtLevel.background
        if (palette != null) {
            val paletteGenerated = palette.generatePalette(colorsCount = 6)
            val chosenColor = if (DarkThemeUtils.isDarkTheme(div.context)) {
                pickDarkThemeColor(paletteGenerated, primaryTextColor, bgColor)
            } else {
                pickLightThemeColor(paletteGenerated, primaryTextColor, bgColor)
            }
            logger.d("Set bg color $chosenColor")
            // DivKit variables take strings, so the colour is passed as an ARGB hex string such as
            // #FF3366CC.
            div.setVariable("text_accent", toHexColorString(chosenColor))
            if (background != null) {
                // mutate() gives this view its own drawable state, so the tint does not spill onto
                // other views that share the same drawable resource.
                background.mutate()
                background.setTint(chosenColor)
                childAtLevel.background = background
            }
        } else {
            if (background != null) {
                logger.d("Set default bg color $bgColor")
                background.mutate()
                background.setTint(bgColor)
                childAtLevel.background = background
            }
            div.setVariable(
                "text_accent", toHexColorString(
                    ContextCompat.getColor(div.context, ru.pelraro.uikit.R.color.text_accent)
                )
            )
        }
    }

    /**
     * Only the holder types listed below are changed, and any other holder is left untouched.
     * DivKit banners get the size as a variable, while the others get pixel sizes on their
     * containers.
     */
    fun applyDesignConfig(
        context: Context,
        holder: BannerHolder,
        designConfig: AdConfiguration.DesignConfig,
        mediaContainer: ViewGroup? = null,
        carouselContainer: ViewGroup? = null
    ) {
        // A RbAdChoicesHolderWrapper is unwrapped so that the when below matches on the holder it
        // wraps.
        val targetHolder = (holder as? RbAdChoicesHolderWrapper<*>)?.wrappedHolder ?: holder
        when (targetHolder) {
            is AdDivKitHolder -> {
                targetHolder.div.setVariable("size", designConfig.bannersSize.toString())
            }
            is NativeBannerHolder, is MultiformatHolder, is MyTargetMultiformatHolderSdk,
            is MyTargetVideoHolder, is MyTargetCarouselHolder -> {
                // The cast holds because every type in this branch is cast to BaseBannerHolder.
                // Adding a type here that is not one would throw ClassCastException.
                val bannerHolder = targetHolder as BaseBannerHolder
                val newPx = designConfig.bannersSize.dpToPx(context)
                // Heights are compared first so that updateLayoutParams, which reassigns the
                // params and requests layout, runs only when the value really changes.
                if (bannerHolder.adContainer.layoutParams.height != newPx) {
                    bannerHolder.adContainer.updateLayoutParams { height = newPx }
                }
                if (bannerHolder.loadingContainer.layoutParams.height != newPx) {
                    bannerHolder.loadingContainer.updateLayoutParams { height = newPx }
                }
                // A null carousel compares as a null height and so unequal, and the null check
                // after the comparison keeps it from being touched.
                if (carouselContainer?.layoutParams?.height != newPx && carouselContainer != null) {
                    carouselContainer.updateLayoutParams { height = newPx }
                }
                // The media container gets the same pixel value as its width, not its height, and
                // is updated without a change check.
                mediaContainer?.updateLayoutParams {
                    width = newPx
                }
            }
        }
    }

    /**
     * Assumes container.background is non-null; a view without a background throws on mutate.
     */
    private fun tintContainer(
        container: ViewGroup,
        containerColor: Int,
        cta: TextView,
        ctaColor: Int
    ) {
        val background = container.background
        background.mutate()
        background.setTint(containerColor)
        container.background = background
        cta.setTextColor(ctaColor)
    }

    /**
     * Applies size (in sp, the TextView default unit), style and underline from the CTA font
     * config. Each call resets all three, so a config without bold or underline clears them from
     * earlier calls.
     */
    fun applyCtaFont(designConfig: AdConfiguration.DesignConfig, ctaView: TextView) {
        val ctaFontConfig = designConfig.ctaFontConfig
        ctaView.textSize = ctaFontConfig.size.toFloat()
        val typeface = when {
            ctaFontConfig.bold && ctaFontConfig.italic -> Typeface.BOLD_ITALIC
            ctaFontConfig.bold -> Typeface.BOLD
            ctaFontConfig.italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        // For NORMAL, Typeface.create takes the plain variant of the current family, so an earlier
        // bold or italic is dropped. The styled cases use setTypeface(tf, style).
        if (typeface == Typeface.NORMAL) {
            ctaView.typeface = Typeface.create(ctaView.typeface, typeface)
        } else {
            ctaView.setTypeface(ctaView.typeface, typeface)
        }
        // Underline is toggled by bit: or sets UNDERLINE_TEXT_FLAG, and and with its inverse
        // clears only that bit, leaving the other paint flags as they were.
        ctaView.paintFlags = if (ctaFontConfig.underlined) {
            ctaView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            ctaView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }

    /**
     * Walks the swatches in the listed order and returns the first with saturation of at least
     * 0.5, skipping greyish ones. If that swatch contrasts less than 2:1 with bgColor, it keeps
     * its hue but moves to 0.85 saturation and 0.6 lightness. For example, s 0.7, l 0.3 at
     * contrast 1.5 becomes s 0.85, l 0.6. If no swatch qualifies, accentColor is returned.
     */
    private fun pickDarkThemeColor(palette: Palette, bgColor: Int, accentColor: Int): Int {
        val swatches = listOf(
            palette.dominantSwatch,
            palette.lightVibrantSwatch,
            palette.lightMutedSwatch,
            palette.vibrantSwatch,
            palette.mutedSwatch
        ).filterNotNull()
        for (swatch in swatches) {
            // Alpha is set to 0xFF so the colour is opaque both for the contrast check and in the
            // returned result.
            val color = ColorUtils.setAlphaComponent(swatch.rgb, 0xFF)
            val hsl = FloatArray(3)//saturation 0.0-1.0, luminance 0.0-1.0
            ColorUtils.colorToHSL(color, hsl)
            if (hsl[1] < 0.5) {
                continue
            }
            val contrast = ColorUtils.calculateContrast(color, bgColor)
            if (contrast < 2) {
                hsl[1] = 0.85f
                hsl[2] = 0.6f
            }
            return ColorUtils.HSLToColor(hsl)
        }
        return accentColor
    }

    /**
     * Same scheme as the dark-theme picker, with a swatch order that favours dominant, vibrant and
     * dark swatches. The contrast threshold is stricter at 3:1, and the rescue colour is darker at
     * 0.95 saturation and 0.35 lightness. For example, s 0.6, l 0.7 at contrast 2.2 becomes s
     * 0.95, l 0.35.
     */
    private fun pickLightThemeColor(palette: Palette, bgColor: Int, accentColor: Int): Int {
        val swatches = listOf(
            palette.dominantSwatch,
            palette.vibrantSwatch,
            palette.darkMutedSwatch,
            palette.darkVibrantSwatch,
            palette.lightVibrantSwatch,
            palette.mutedSwatch,
            palette.lightMutedSwatch
        ).filterNotNull()
        for (swatch in swatches) {
            val color = ColorUtils.setAlphaComponent(swatch.rgb, 0xFF)
            val hsl = FloatArray(3)//saturation 0.0-1.0, luminance 0.0-1.0
            ColorUtils.colorToHSL(color, hsl)
            if (hsl[1] < 0.5) {
                continue
            }
            val contrast = ColorUtils.calculateContrast(color, bgColor)
            if (contrast < 3) {
                hsl[1] = 0.95f
                hsl[2] = 0.35f
            }
            return ColorUtils.HSLToColor(hsl)
        }
        return accentColor
    }

    /**
     * Only MY_TARGET_MULTIFORMAT with useMultiformatSdkImpl on gets the SDK container layout;
     * every other case uses the item type's own itemViewRes.
     */
    fun getItemViewLayout(config: AdConfiguration, item: BannersAdapter.ItemViewType) =
        when {
            item == BannersAdapter.ItemViewType.MY_TARGET_MULTIFORMAT && config.mtConfig.useMultiformatSdkImpl -> {
                R.layout.item_banner_multiformat_container_sdk
            }
            else -> {
                item.itemViewRes
            }
        }

    /**
     * %08X writes the Int as eight upper-case hex digits, alpha first, and treats negatives as
     * unsigned; for example, opaque red 0xFFFF0000 gives #FFFF0000.
     */
    fun toHexColorString(fill: Int): String {
        return String.format("#%08X", fill)
    }
}
