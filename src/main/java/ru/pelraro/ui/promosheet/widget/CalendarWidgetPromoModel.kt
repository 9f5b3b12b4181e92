/*
 * Three fixed calendar widget promo variants. Each pairs a numeric type with title and subtitle
 * string resources and shares a default button text. FirstPromo and ThirdPromo use the same
 * subtitle. forType turns a stored type number back into its variant.
 */
package ru.pelraro.ui.promosheet.widget

import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.util.log.Log

sealed class CalendarWidgetPromoModel(
    val type: Int,
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @StringRes val buttonTextId: Int = R.string.calendar_widget_promo_popup_button_text,
) {
    object FirstPromo : CalendarWidgetPromoModel(
        type = 1,
        title = R.string.calendar_widget_promo_popup_title_v1,
        subtitle = R.string.calendar_widget_promo_popup_subtitle_v1_v3,
    )

    object SecondPromo : CalendarWidgetPromoModel(
        type = 2,
        title = R.string.calendar_widget_promo_popup_title_v2,
        subtitle = R.string.calendar_widget_promo_popup_subtitle_v2,
    )

    object ThirdPromo : CalendarWidgetPromoModel(
        type = 3,
        title = R.string.calendar_widget_promo_popup_title_v3,
        subtitle = R.string.calendar_widget_promo_popup_subtitle_v1_v3,
    )

    companion object {
        private val logger: Log = Log.getLog("CalendarWidgetPromoModel")

        /**
         * For example, forType(2) gives SecondPromo, while forType(0) or forType(4) logs a warning
         * and gives FirstPromo, so callers never get null.
         */
        fun forType(type: Int): CalendarWidgetPromoModel {
            return when (type) {
                FirstPromo.type -> FirstPromo
                SecondPromo.type -> SecondPromo
                ThirdPromo.type -> ThirdPromo
                else -> {
                    logger.w("Wrong promo type: $type")
                    FirstPromo
                }
            }
        }
    }
}
