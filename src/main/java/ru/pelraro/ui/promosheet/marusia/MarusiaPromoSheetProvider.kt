/*
 * Decides whether the Marusia promo may be offered and builds it from remote configuration. The
 * promo is offered only when the first app locale's language is Russian, the config flag is on and
 * a persisted shown flag is unset. onPromoShown sets that flag in private SharedPreferences, so
 * after one showing isPromoAvailable stays false.
 */
package ru.pelraro.ui.promosheet.marusia

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider

class MarusiaPromoSheetProvider(
    private val appContext: Context,
    private val config: Configuration
) : PromoSheetProvider {

    private val prefs: SharedPreferences =
        appContext.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
    /**
     * A getter that is re-read on every access, so it follows the current first locale of the app
     * resources.
     */
    private val currentLocale: Locale
        get() = appContext.resources.configuration.locales[0]

    override fun createSheet(): PromoSheet =
        MarusiaPromoSheet.newInstance(
            title = config.marusiaConfig.promoPopupTitle,
            subtitle = config.marusiaConfig.promoPopupSubtitle
        )

    /**
     * All three checks must pass; for example, language "en" returns false whatever the config
     * says.
     */
    override suspend fun isPromoAvailable(): Boolean =
        currentLocale.language == "ru"
                && config.marusiaConfig.showPromoPopupEnabled
                && !prefs.getBoolean(PROMO_POPUP_SHOWN_KEY, false)

    override fun onPromoShown() {
        // The KTX edit block applies the change asynchronously by default.
        prefs.edit {
            putBoolean(PROMO_POPUP_SHOWN_KEY, true)
        }
    }

    private companion object {
        private const val SHARED_PREFS_KEY = "ru.pelraro.search.marusia.prefs"
        private const val PROMO_POPUP_SHOWN_KEY = "ru.pelraro.search.marusia.music_promo_popup_shown"
    }
}
