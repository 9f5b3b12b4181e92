/*
 * States of the promo flow; only ShowPromoState carries a sheet, and the others are singletons.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.promosheet.PromoSheet

sealed class PromoState {
    class ShowPromoState(val promoSheet: PromoSheet) : PromoState()
    object RequestsCheckedState : PromoState()
    object EmptyPromoState : PromoState()
    object DisplayedPromoState : PromoState()
}
