/*
 * Records a screen view with the portal tracker each time the activity resumes.
 */
package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.kit.utils.PortalTrackerImpl

internal class KitActivityPresenterImpl(
    private val portalTracker: PortalTrackerImpl
) : KitActivityPresenter {
    override fun onResume() {
        portalTracker.trackScreenView()
    }
}
