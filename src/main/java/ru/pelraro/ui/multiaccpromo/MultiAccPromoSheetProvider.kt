/*
 * Decides whether the multi-account promo sheet may be shown and creates it. isPromoAvailable
 * checks in order: promo enabled, an account list that is non-null with fewer than two entries,
 * and enough app runs. A force-show setting then lets the promo through once, and after that the
 * period manager decides, keyed by a preference name that onPromoShown updates.
 */
package ru.pelraro.ui.multiaccpromo

import android.content.Context
import androidx.preference.PreferenceManager
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetPeriodManager
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.DaysOfUsageCounter

class MultiAccPromoSheetProvider(
    private val appContext: Context,
    private val config: Configuration,
    private val dataManager: DataManager
) : PromoSheetProvider {

    companion object {
        private const val MULTIACC_APP_SETTING_LAST_MULTI_ACC_PROMO = "MultiAccPromo"
    }

    override fun createSheet(): PromoSheet {
        return MultiAccPromo.newInstance(config.multiaccPromoConfig.isEmailPromoEnabled)
    }

    override suspend fun isPromoAvailable(): Boolean {
        if (!config.multiaccPromoConfig.isEnabled) {
            return false
        }
        // Users with no account list or two or more accounts never see the promo.
        if (dataManager.accounts == null || dataManager.accounts.size >= 2) {
            return false
        }
        // The comparison is strict: with appRunsBeforeStart set to 3, the promo needs at least 4
        // runs.
        if (DaysOfUsageCounter.getRunsCountIgnoreUpdate(appContext.applicationContext) <= config.multiaccPromoConfig.appRunsBeforeStart) {
            return false
        }
        // The first pass writes a persistent flag and returns true; later passes fall through to
        // the period check.
        if (config.multiaccPromoConfig.isForceShow) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(appContext)
            if (!prefs.getBoolean("multiacc_promo_force_show", false)) {
                prefs.edit().putBoolean("multiacc_promo_force_show", true).apply()
                return true
            }
        }
        return PromoSheetPeriodManager.isTimeToShow(
            appContext,
            MULTIACC_APP_SETTING_LAST_MULTI_ACC_PROMO,
            config.multiaccPromoConfig.period
        )
    }

    override fun onPromoShown() {
        PromoSheetPeriodManager.markShown(appContext, MULTIACC_APP_SETTING_LAST_MULTI_ACC_PROMO)
    }
}
