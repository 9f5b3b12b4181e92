/*
 * Drives the portal mode checkbox from PortalManager instead of a stored preference. On init it
 * posts whether portal mode is active. Each toggle either leaves portal mode or, when portal mode
 * is off, shows the promo dialog or activates portal mode directly. It then sends the intended new
 * state to analytics.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.promosheet.PortalPromoDialogWrapper

internal class PortalToggleCheckboxInteractor(
    private val promoDialogWrapper: PortalPromoDialogWrapper,
    private val analytics: MailAppAnalytics,
    private val portalManager: PortalManager
) : Interactor(), CheckboxInteractor {

    override val stateChannel: DataChannel<Boolean> = createDataChannel()
    /**
     * Created as an event channel rather than a data channel, and exposed only through the
     * errorMessage getter.
     */
    private val errorChannel: DataChannel<Int> = createEventChannel()

    override val errorMessage: DataChannel<Int>
        get() = errorChannel

    private val portalModeActive: Boolean
        get() = portalManager.isPortalModeActive()

    override fun onInit() {
        stateChannel.postValue(portalModeActive)
    }

    override fun toggle() {
        // The analytics event gets the state the user switches to
        val isActivated = if (portalManager.isPortalModeActive()) {
            portalManager.leavePortalMode()
            false
        } else {
            // When the promo dialog is shown, portal mode is not activated in this branch, yet the
            // branch still yields true. Analytics therefore records the state the user asked for,
            // even before that state takes effect.
            if (portalManager.shouldUsePromoDialog()) {
                promoDialogWrapper.show()
            } else {
                portalManager.activatePortalMode()
            }
            true
        }
        analytics.onPortalEnableButtonInSettingsClicked(isActivated)
    }
}
