/*
 * Connects a section interactor to a tasks option view. It turns section states into show or hide
 * calls, and it turns promo states into either the promo sheet or immediate portal activation,
 * each with an analytics event. A click goes to handlePromoRequest, and its answer returns through
 * the promo channel observer rather than as a return value.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.util.log.Log

class TasksPortalOptionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: TasksPortalOptionPresenter.View,
    private val analytics: MailAppAnalytics,
    portalPromoData: PortalPromoData
) : TasksPortalOptionPresenter {
    /**
     * Built from the promo data the view passes, so the checked dependencies and the activate id
     * are the view's.
     */
    private val sectionInteractor = interactorFactory.createPortalSectionInteractor(portalPromoData, "TasksSection")

    companion object {
        private val log = Log.getLog("TasksPortalOptionPresenterImpl")
    }

    init {
        sectionInteractor.getSectionStateChannel().observe {
            if (it is PortalSectionInteractor.SectionState.ShowSection) {
                view.showSection()
            } else if (it is PortalSectionInteractor.SectionState.HideSection) {
                view.hideSection()
            }
        }
        sectionInteractor.getPromoStateChannel().observe {
            when (it) {
                is PortalSectionInteractor.PromoState.ShowPromo -> {
                    log.i("Showing promo dialog")
                    view.showPromoSheet()
                    analytics.sendPromotePortalOnClickTodoItem(true)
                }
                is PortalSectionInteractor.PromoState.ShowPortalMode -> {
                    log.i("Activating portal mode immediately")
                    // Sent with false before activation starts; the promo path sends true after
                    // showing the sheet.
                    analytics.sendPromotePortalOnClickTodoItem(false)
                    sectionInteractor.activatePortal()
                }
            }
        }
    }

    override fun onClick() {
        log.i("onClick!")
        sectionInteractor.handlePromoRequest()
    }
}
