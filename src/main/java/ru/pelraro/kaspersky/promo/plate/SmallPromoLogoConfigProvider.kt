/*
 * Builds the logo layout shared by both small plates: the small promo image at 93 by 70.5 dp with
 * 8 dp end and bottom margins, converted to pixels for the given context.
 */
package ru.pelraro.kaspersky.promo.plate

import android.content.Context
import ru.pelraro.kaspersky.R
import ru.pelraro.ui.plate.Plate
import ru.pelraro.utils.ViewUtils

internal class SmallPromoLogoConfigProvider {

    fun createLogoConfig(context: Context): Plate.LogoConfig =
        Plate.LogoConfig(
            logoRes = R.drawable.image_kasp_promo_small,
            widthPx = ViewUtils.dpToPx(93f, context),
            heightPx = ViewUtils.dpToPx(70.5f, context),
            endMarginPx = ViewUtils.dpToPx(8f, context),
            bottomMarginPx = ViewUtils.dpToPx(8f, context)
        )
}
