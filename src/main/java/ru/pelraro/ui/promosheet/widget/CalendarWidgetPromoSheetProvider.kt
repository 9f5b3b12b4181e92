/*
 * Limits the calendar widget promo to a single showing per preferences store. It is offered only
 * when config enables it and the "calendar_widget_promo_popup_shown" flag is unset. onPromoShown
 * sets that flag and logs a shown event carrying the configured model type.
 */
package ru.pelraro.ui.promosheet.widget

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.log.Log

private val log = Log.getLog("CalendarWidgetPromoSheetProvider")

class CalendarWidgetPromoSheetProvider(
    private val context: Context,
    private val config: Configuration,
    private val analytics: MailAppAnalytics,
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
) : PromoSheetProvider {

    override fun createSheet(): CalendarWidgetPromoSheet {
        return CalendarWidgetPromoSheet()
    }

    override suspend fun isPromoAvailable(): Boolean {
        if (!config.calendarWidgetConfig.agenda.promoConfig.isEnabled) {
            return false
        }

        // A missing key reads as false, so a fresh install counts as not yet shown.
        val shown = prefs.getBoolean("calendar_widget_promo_popup_shown", false)
        if (shown) {
            return false
        }

        log.d("Calendar widget promo is available")
        return true
    }

    override fun onPromoShown() {
        log.d("Calendar widget promo was shown")

        // The core-ktx edit block applies the change asynchronously by default.
        prefs.edit {
            putBoolean("calendar_widget_promo_popup_shown", true)
        }

        // The type comes from this provider's Configuration, not from the sheet's own model
        // lookup.
        analytics.onCalendarWidgetPromoShown(
            config.calendarWidgetConfig.agenda.promoConfig.model.type
                .toString()
        )
    }
}
