/*
 * Decides whether the portal section is shown and how a click on it is handled by querying the
 * portal manager and data manager, then posts the results to two channels. Visibility is computed
 * once in onInit and again on each mailbox context change until onDestroy unregisters the
 * listener. A click request posts either a promo state or a direct portal-mode state, and
 * activatePortal performs the switch.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager

class PortalSectionInteractorImpl(
    private val dataManager: DataManager,
    private val portalManager: PortalManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val portalPromoData: PortalPromoData
) : Interactor(), PortalSectionInteractor, DataManager.ContextChangedListener {

    private val sectionStateChannel: DataChannel<PortalSectionInteractor.SectionState> = createDataChannel()
    private val promoStateChannel: DataChannel<PortalSectionInteractor.PromoState> = createEventChannel()

    /**
     * A null service counts as already in mail mode, so it never hides the section.
     */
    private fun isServiceInMailMode(service: DualModeService?) =
            service == null || portalManager.serviceModeResolver().isInMailAppMode(service)

    // The section is shown only while all dependent services are in mail mode and all dependent features are supported
    private fun updateSectionState() {
        // all() on an empty list is true, so with no dependent services or features only
        // shouldShowActivateButtonInAccountsMenu decides.
        val isDependentServiceInMailMode =
            portalPromoData.dependentServices.all(::isServiceInMailMode)
        val isDependentFeatureSupported =
            portalPromoData.dependentMailFeatures.all { dataManager.isFeatureSupported(it) }
        if (isDependentServiceInMailMode && isDependentFeatureSupported &&
            portalManager.shouldShowActivateButtonInAccountsMenu()
        ) {
            sectionStateChannel.postValue(PortalSectionInteractor.SectionState.ShowSection)
        } else {
            sectionStateChannel.postValue(PortalSectionInteractor.SectionState.HideSection)
        }
    }

    override fun activatePortal() {
        // A null or empty id, as in the default PortalPromoData, falls back to the no-argument
        // activatePortalMode.
        portalPromoData.activateAppId
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                portalManager.activatePortalMode(it)
            } ?: portalManager.activatePortalMode()
    }

    override fun onInit() {
        // Computed before registering, so a state is posted even if no context change ever
        // arrives.
        updateSectionState()
        dataManager.addContextChangedListener(this)
    }

    override fun onDestroy() {
        // Unregistering stops further recomputation after destruction.
        dataManager.removeContextChangedListener(this)
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        updateSectionState()
    }

    override fun handlePromoRequest() {
        if (portalManager.shouldUsePromoDialog()) {
            promoStateChannel.postValue(PortalSectionInteractor.PromoState.ShowPromo)
        } else {
            promoStateChannel.postValue(PortalSectionInteractor.PromoState.ShowPortalMode)
        }
    }

    override fun getSectionStateChannel(): DataChannel<PortalSectionInteractor.SectionState> {
        return sectionStateChannel
    }

    override fun getPromoStateChannel(): DataChannel<PortalSectionInteractor.PromoState> {
        return promoStateChannel
    }
}
