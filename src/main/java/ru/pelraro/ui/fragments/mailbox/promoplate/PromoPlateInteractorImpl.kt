/*
 * Picks the promo to show once, at construction: the factory's single promo if its shouldShow() is
 * true, otherwise null. dismiss() clears it, and nothing in this class sets it back.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.ui.plate.Promo

class PromoPlateInteractorImpl(
        promoFactory: PromoFactory
) : PromoPlateInteractor {

    private val promos = listOf(
            promoFactory.create()
    )

    override val state: MutableStateFlow<Promo?> = MutableStateFlow(promos.firstOrNull { it.shouldShow() })

    override fun dismiss() {
        state.value = null
    }
}
