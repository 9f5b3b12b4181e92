/*
 * Calls Partnership.savePartnershipIfAvailable with the application, synchronously on the thread
 * that calls perform.
 */
package ru.pelraro.setup.action

import android.app.Application
import ru.pelraro.util.analytics.Partnership
import javax.inject.Inject

class PartnershipAppStartup @Inject constructor(
        private val application: Application
) : AppStartup {

    override fun perform() {
        Partnership.savePartnershipIfAvailable(application)
    }

}
