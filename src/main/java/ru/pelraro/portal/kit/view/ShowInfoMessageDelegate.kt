/*
 * Shows an info message as a toast through the activity it was given.
 */
package ru.pelraro.portal.kit.view

import ru.pelraro.portal.kit.activity.PortalKitActivity

class ShowInfoMessageDelegate(private val portalKitActivity: PortalKitActivity) {
    fun showMessage(message: String) {
        portalKitActivity.showToast(message)
    }
}
