/*
 * Backdrop variant with only the enable action. It tints the close button with the theme's primary
 * icon colour and reports itself as PromoType.BACKDROP.
 */
package ru.pelraro.kaspersky.promo.backdrop

import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.ui.utils.getColorFromAttr

@AndroidEntryPoint
class PromoBackdropWithEnable : Hilt_PromoBackdropWithEnable() {
    override fun getCloseButtonTint(): Int {
        val context = requireContext()
        return getColorFromAttr(
            context,
            ru.pelraro.design_system_attributes.R.attr.vkuiColorIconPrimary
        )
    }

    override val promoType: PromoType
        get() = PromoType.BACKDROP
}
