/*
 * Forwards each promo event and each feature-is-coming popup event one-to-one to the matching
 * MailAppAnalytics method. The promo type is passed through unchanged. The class holds no state
 * and filters nothing.
 */
package ru.pelraro.logic.kaspersky

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyAnalytics

class KasperskyAnalyticsImpl(private val analytics: MailAppAnalytics) : KasperskyAnalytics {
    override fun onKasperskyPromoDismissed(promoType: String) {
        analytics.onKasperskyPromoDismissed(promoType)
    }

    override fun onKasperskyPromoEnabledClicked(promoType: String) {
        analytics.onKasperskyPromoEnabledClicked(promoType)
    }

    override fun onKasperskyPromoShown(promoType: String) {
        analytics.onKasperskyPromoShown(promoType)
    }

    override fun onPopupFeatureIsComingDismissed() {
        analytics.onPopupFeatureIsComingDismissed()
    }

    override fun onPopupFeatureIsComingShown() {
        analytics.onPopupFeatureIsComingShown()
    }
}
