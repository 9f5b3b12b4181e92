/*
 * Declares lifecycle, state save and restore callbacks, and replacing the service shown for a tab
 * app.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import ru.pelraro.portal.app.adapter.TabAppAdapter

interface PortalKitFragmentsManager {
    fun onStart()
    fun onStop()
    fun onSaveInstanceState(state: Bundle)
    fun onRestoreInstanceState(state: Bundle)
    fun replaceService(app: TabAppAdapter)
}
