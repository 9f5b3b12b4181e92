/*
 * Decides, from the remote config and one account's stored prefs, whether the subscriptions promo
 * may be shown, and counts each show.
 */
package ru.pelraro.ui.promosheet.subscriptions

import ru.pelraro.config.Configuration
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider

class SubscriptionsPromoSheetProvider(
    private val config: Configuration.SubscriptionsPromoConfig,
    private val prefs: SubscriptionsPromoSheetPrefs
) : PromoSheetProvider {

    override suspend fun isPromoAvailable(): Boolean {
        if (!config.isEnabled) {
            return false
        }
        prefs.resetIfNewVersion(config.version)
        if (prefs.isDisabled()) {
            return false
        }
        // With no saved count this reads -1, so any threshold of 0 or more keeps the promo hidden.
        return prefs.getUnreadCount() >= config.maxUnreadMessage
    }

    override fun createSheet(): PromoSheet {
        return SubscriptionsPromoSheet.newInstance(prefs.getLogin())
    }

    override fun onPromoShown() {
        prefs.incrementShownCount()
        // For example, with maxShownCount 3 the third show brings the count to 3 and turns the
        // promo off until a newer config version resets it.
        if (prefs.shownCount >= config.maxShownCount) {
            prefs.markChoiceMade()
        }
    }
}
