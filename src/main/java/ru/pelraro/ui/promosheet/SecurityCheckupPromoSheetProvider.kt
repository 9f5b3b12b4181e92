/*
 * Adapts SecurityCheckupInteractor to PromoSheetProvider: availability and the shown mark go to
 * the interactor, and each createSheet call returns a new SecurityCheckupPromoSheet.
 */
package ru.pelraro.ui.promosheet

import ru.pelraro.logic.security.checkup.SecurityCheckupInteractor

class SecurityCheckupPromoSheetProvider(
    private val interactor: SecurityCheckupInteractor
) : PromoSheetProvider {
    override suspend fun isPromoAvailable(): Boolean =
        interactor.shouldShowCheckup()

    override fun createSheet(): PromoSheet =
        SecurityCheckupPromoSheet()

    override fun onPromoShown() {
        interactor.markShown()
    }
}
