/*
 * Analytics callbacks for promo clicks, dismissals and shows, keyed by promo type, plus
 * coming-soon popup events.
 */
package ru.pelraro.kaspersky

interface KasperskyAnalytics {

    fun onKasperskyPromoEnabledClicked(promoType: String)

    fun onKasperskyPromoDismissed(promoType: String)

    fun onKasperskyPromoShown(promoType: String)

    fun onPopupFeatureIsComingShown()

    fun onPopupFeatureIsComingDismissed()

}
