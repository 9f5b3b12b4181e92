/*
 * Builds a new promo plate from the injected interactor and promo type on every create() call, so
 * each call returns a separate instance.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.promo.plate.KasperskyPromoPlate
import ru.pelraro.ui.plate.Promo

class PromoFactoryImpl(
        private val kasperskyInteractor: KasperskyInteractor,
        private val promoType: PromoType
) : PromoFactory {
    override fun create(): Promo {
        return KasperskyPromoPlate(kasperskyInteractor, promoType)
    }
}
