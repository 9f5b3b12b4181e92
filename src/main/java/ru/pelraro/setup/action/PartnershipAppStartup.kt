package ru.pelraro.setup.action

import android.app.Application
import ru.pelraro.util.analytics.Partnership

class PartnershipAppStartup(
        private val application: Application
) : AppStartup {

    /**
     * Runs synchronously on the calling thread, unlike the coroutine-based steps.
     */
    override fun perform() {
        Partnership.savePartnershipIfAvailable(application)
    }

}
