/*
 * Backdrop variant with an enable button and a later button and no close button, reporting
 * PromoType.BACKDROP_WITH_LATER. The agree button gets a secondary-alpha background tint and
 * primary text colour.
 */
package ru.pelraro.kaspersky.promo.backdrop

import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.R
import ru.pelraro.ui.utils.getColorFromAttr

@AndroidEntryPoint
class PromoBackdropWithEnableAndLater : Hilt_PromoBackdropWithEnableAndLater() {

    override fun shouldShowCloseButton(): Boolean = false

    override val agreeButtonTint: Int
        get() {
        // Colours are resolved from theme attributes on every read, and requireContext throws if
        // the sheet is detached, so read these only while the sheet is attached.
        val context = requireContext()
        return getColorFromAttr(
            context,
            ru.pelraro.design_system_attributes.R.attr.vkuiColorBackgroundSecondaryAlpha
        )
    }

    override val secondaryButtonTextRes: Int?
        get() = R.string.promo_button_text_later

    override val agreeTextColor: Int?
        get() {
            val context = requireContext()
            return getColorFromAttr(
                context,
                ru.pelraro.design_system_attributes.R.attr.vkuiColorTextPrimary
            )
        }

    override val promoType: PromoType
        get() = PromoType.BACKDROP_WITH_LATER
}
