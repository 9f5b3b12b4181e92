/*
 * Exposes the promo currently shown, or null, and a way to dismiss it.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.ui.plate.Promo

interface PromoPlateInteractor {
    val state: StateFlow<Promo?>

    fun dismiss()
}
