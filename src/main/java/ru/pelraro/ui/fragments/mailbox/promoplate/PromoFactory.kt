/*
 * Supplies the Promo that the promo plate shows.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import ru.pelraro.ui.plate.Promo

interface PromoFactory {
    fun create(): Promo
}
