/*
 * Builds the enable-only small plate: the shared title and description, one brand-themed enable
 * button wired to the caller's listener, the shared logo and a close button. A new logo config
 * provider is made on each build, so sizes are resolved against the context passed in.
 */
package ru.pelraro.kaspersky.promo.plate

import android.content.Context
import ru.pelraro.kaspersky.R
import ru.pelraro.ui.plate.Plate
import ru.pelraro.ui.utils.OnClickListener

internal class SmallPromoWithEnable(
    private val onEnableClickListener: OnClickListener
) {
    fun build(context: Context): Plate = Plate.Builder(context)
        .setTitle(context.applicationContext.getString(R.string.promo_defend_phone_title))
        .setDescription(context.applicationContext.getString(R.string.promo_defend_phone_desc))
        .setFirstButtonConfig(
            Plate.ButtonConfig(
                text = context.applicationContext.getString(R.string.promo_button_text_enable),
                theme = Plate.ButtonConfig.Theme.BRAND,
                onClickListener = onEnableClickListener
            )
        ).setLogoConfig(SmallPromoLogoConfigProvider().createLogoConfig(context))
        .setCloseButton()
        .build()
}
