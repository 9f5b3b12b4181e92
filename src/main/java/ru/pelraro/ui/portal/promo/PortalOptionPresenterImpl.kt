/*
 * Drives the portal option in the accounts menu with the same flow as the calendar option, through
 * its own portal section interactor. Section state events toggle the view's section. A click
 * requests a promo decision, which either shows the promo sheet or activates portal mode
 * immediately, and analytics records which of the two happened.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.PromoState.ShowPortalMode
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.PromoState.ShowPromo
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.SectionState.HideSection
import ru.pelraro.ui.portal.promo.PortalSectionInteractor.SectionState.ShowSection
import ru.pelraro.util.log.Log

class PortalOptionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: PortalOptionPresenter.View,
    private val analytics: MailAppAnalytics
) : PortalOptionPresenter {

    /**
     * Only a dependent mail feature is given, so the other PortalPromoData fields keep their
     * defaults, unlike the calendar option, which also names a dependent service and an app to
     * activate.
     */
    private val sectionInteractor = interactorFactory.createPortalSectionInteractor(PortalPromoData(dependentMailFeatures = listOf(MailFeature.PORTAL_OPTION)), "PortalSection")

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
                // True here means the promo sheet was shown; the other branch reports false when
                // portal mode is activated without it.
                analytics.onPortalOptionInAccountsMenuClicked(true)
            } else if (it is ShowPortalMode) {
                log.i("Activating portal mode immediately")
                analytics.onPortalOptionInAccountsMenuClicked(false)
                sectionInteractor.activatePortal()
            }
        }
    }

    /**
     * The result is not returned; it comes back through the promo state channel observed in init.
     */
    override fun onClick() {
        log.i("onClick!")
        sectionInteractor.handlePromoRequest()
    }

    companion object {
        private val log = Log.getLog("PortalOptionPresenterImpl")
    }
}
