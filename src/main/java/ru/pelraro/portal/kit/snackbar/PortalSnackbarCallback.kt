/*
 * Removes this app's toolbar view from the host once the snackbar is hidden, and does nothing when
 * it is shown or swiped away.
 */
package ru.pelraro.portal.kit.snackbar

import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.snackbar.SnackbarUpdater

class PortalSnackbarCallback(
    private val appHost: AppHost,
    private val appId: String
) : SnackbarUpdater.SnackbarCallback {

    override fun onHidden() {
        appHost.removeToolbarView(appId)
    }

    override fun onShown() = Unit

    override fun onSwipeDismissed() = Unit
}
