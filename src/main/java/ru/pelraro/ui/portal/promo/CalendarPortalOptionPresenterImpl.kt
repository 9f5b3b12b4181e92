/*
 * Drives the calendar entry in the account settings list from a portal section interactor. Section
 * state events toggle the view's section. A click asks the interactor for a promo decision, which
 * comes back on the promo channel and either shows the promo sheet or activates portal mode right
 * away, with analytics recording which path ran.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.PromoState.ShowPortalMode
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.PromoState.ShowPromo
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.SectionState.HideSection
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.SectionState.ShowSection
import ru.pelraro.util.log.Log

class CalendarPortalOptionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: CalendarPortalOptionPresenter.View,
    private val analytics: MailAppAnalytics,
    portalPromoData: PortalPromoData
) : CalendarPortalOptionPresenter {

    private val sectionInteractor = interactorFactory.createPortalSectionInteractor(portalPromoData, "CalendarSection")

    init {
        sectionInteractor.getSectionStateChannel().observe {
            if (it is ShowSection) {
                view.hideSection()
            } else if (it is HideSection) {
                view.showSection()
            }
        }
        sectionInteractor.getPromoStateChannel().observe {
            if (it is ShowPromo) {
                log.i("Showing promo dialog")
                view.showPromoSheet()
                // The flag tells analytics which path ran: true when the promo sheet was shown,
                // false when portal mode was activated directly.
                analytics.sendPromotePortalOnClickCalendarItem(true)
            } else if (it is ShowPortalMode) {
                log.i("Activating portal mode immediately")
                analytics.sendPromotePortalOnClickCalendarItem(false)
                // In this branch the presenter itself asks the interactor to activate, with no
                // view involvement.
                sectionInteractor.activatePortal()
            }
        }
    }

    /**
     * The click returns nothing; its outcome arrives through the promo state channel observed in
     * init.
     */
    override fun onClick() {
        log.i("onClick!")
        sectionInteractor.handlePromoRequest()
    }

    companion object {
        private val log = Log.getLog("CalendarPortalOptionPresenterImpl")
    }
}
