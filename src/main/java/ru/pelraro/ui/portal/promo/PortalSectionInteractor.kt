/*
 * Contract for deciding whether a portal section is visible and how a click on it is handled, with
 * results posted to two data channels.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.march.channel.DataChannel

interface PortalSectionInteractor {

    fun handlePromoRequest()

    fun activatePortal()

    fun getSectionStateChannel(): DataChannel<SectionState>

    fun getPromoStateChannel(): DataChannel<PromoState>

    sealed class SectionState {
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }

    sealed class PromoState {
        object ShowPromo : PromoState()
        object ShowPortalMode : PromoState()
    }
}
