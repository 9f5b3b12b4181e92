/*
 * Contract for rendering a configured promo as a DivKit view and giving its theme-dependent
 * background and close-button colors.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.view.View
import com.yandex.div.core.view2.Div2View
import ru.pelraro.config.Configuration

interface BaseOmicronPromoDelegate {
    fun getBackgroundColor(): Int?

    fun createView(
        promo: Configuration.OmicronPromo?,
        rootView: View,
    ): Div2View?

    fun getCloseButtonColor(buttonDefinition: Configuration.CloseButtonDefinition): Int
}
