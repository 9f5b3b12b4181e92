/*
 * Contract for one promo: a suspending availability check, sheet creation and a callback once it
 * is shown.
 */
package ru.pelraro.ui.promosheet

interface PromoSheetProvider {
    suspend fun isPromoAvailable(): Boolean

    fun createSheet(): PromoSheet

    fun onPromoShown()
}
