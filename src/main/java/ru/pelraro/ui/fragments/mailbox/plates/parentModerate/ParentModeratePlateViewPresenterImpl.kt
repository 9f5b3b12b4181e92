/*
 * Turns plate events into analytics calls and owner callbacks. Each button click is logged and
 * then forwarded to the moderation owner. Showing adds the view to the plate owner and logs it,
 * while hiding removes the view without logging.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class ParentModeratePlateViewPresenterImpl(
    private val owner: AbstractPlateDelegate.PlateViewOwner,
    private val moderateOwner: ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
    private val analytics: MailAppAnalytics
) : ParentModeratePlateViewPresenter {

    override fun onAllowClicked() {
        analytics.onParentModeratePlateAllowClicked()
        moderateOwner.onAllowRequested()
    }

    override fun onBlockClicked() {
        analytics.onParentModeratePlateBlockClicked()
        moderateOwner.onBlockRequested()
    }

    fun onViewShown(view: ParentModeratePlateView) {
        owner.addPlateView(view)
        analytics.onParentModeratePlateShown()
    }

    fun onViewHidden(view: ParentModeratePlateView) {
        owner.removeRedesignedPlate(view)
    }
}
