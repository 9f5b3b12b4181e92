/*
 * Decides whether the Marusia section is shown and turns open requests into events. On init it
 * posts the current visibility and registers for mailbox context changes, recomputing visibility
 * on each change. onDestroy unregisters the listener.
 */
package ru.pelraro.marusia

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager

class MarusiaInteractorImpl(
        private val dataManager: DataManager,
        private val portalManager: PortalManager
) : Interactor(), MarusiaInteractor, DataManager.ContextChangedListener {

    override val progressChannel: DataChannel<Boolean> = createValueChannel()
    override val openChannel: DataChannel<Unit> = createEventChannel()
    override val errorChannel: DataChannel<Unit> = createEventChannel()
    override val sectionStateChannel: DataChannel<MarusiaInteractor.SectionState> = createValueChannel()

    private fun notifyOpen() {
        openChannel.postValue(Unit)
    }

    private fun isMarusiaEnabled(): Boolean {
        // The section is enabled only when the mailbox context offers the Marusia feature and the
        // mode resolver reports mail app mode for Marusia. The double negation works as a plain
        // AND of both checks.
        return !(!dataManager.mailboxContext.isFeatureAvailable(MailFeature.MARUSIA, dataManager.applicationContext)
                || !portalManager.serviceModeResolver().isInMailAppMode(DualModeService.MARUSIA))
    }

    private fun updateSectionState() {
        if (isMarusiaEnabled()) {
            sectionStateChannel.postValue(MarusiaInteractor.SectionState.ShowSection)
        } else {
            sectionStateChannel.postValue(MarusiaInteractor.SectionState.HideSection)
        }
    }

    override fun onContextChanged(mailboxContext: MailboxContext) {
        updateSectionState()
    }

    override fun onInit() {
        // State is posted before the listener is added, so the section gets a first value even if
        // the context never changes.
        super.onInit()
        updateSectionState()
        dataManager.addContextChangedListener(this)
    }

    override fun onDestroy() {
        dataManager.removeContextChangedListener(this)
        super.onDestroy()
    }

    /**
     * Only posts an open event; the presenter reacts by asking the view to launch the module.
     */
    override fun openMarusia() {
        notifyOpen()
    }
}
