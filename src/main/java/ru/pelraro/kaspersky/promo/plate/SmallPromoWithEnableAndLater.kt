/*
 * Builds the two-button small plate with the same title, description and logo as the enable-only
 * plate. It differs in three ways: the enable button uses the light theme instead of brand, a
 * light-themed later button is added, and no close button is set. Only the first button receives
 * the caller's listener, and strings are read from the application context on every build.
 */
package ru.pelraro.kaspersky.promo.plate

import android.content.Context
import ru.pelraro.kaspersky.R
import ru.pelraro.ui.plate.Plate
import ru.pelraro.ui.utils.OnClickListener

internal class SmallPromoWithEnableAndLater(
    private val onEnableClickListener: OnClickListener
) {
    fun build(context: Context): Plate = Plate.Builder(context)
        .setTitle(context.applicationContext.getString(R.string.promo_defend_phone_title))
        .setDescription(context.applicationContext.getString(R.string.promo_defend_phone_desc))
        .setFirstButtonConfig(
            Plate.ButtonConfig(
                text = context.applicationContext.getString(R.string.promo_button_text_enable),
                theme = Plate.ButtonConfig.Theme.LIGHT,
                onClickListener = onEnableClickListener
            )
        ).setSecondButtonConfig(
            Plate.ButtonConfig(
                text = context.applicationContext.getString(R.string.promo_button_text_later),
                theme = Plate.ButtonConfig.Theme.LIGHT
            )
        ).setLogoConfig(SmallPromoLogoConfigProvider().createLogoConfig(context))
        .build()
}
