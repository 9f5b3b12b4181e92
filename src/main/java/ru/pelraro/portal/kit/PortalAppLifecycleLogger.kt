/*
 * Lifecycle callback that writes one verbose log line each time an app is shown or hidden, through
 * a child logger named PortalAppLifecycleTracker.
 */
package ru.pelraro.portal.kit

import ru.pelraro.util.log.Logger
import javax.inject.Inject

class PortalAppLifecycleLogger @Inject constructor(appLogger: Logger) : PortalAppLifecycleCallback {
    private val logger: Logger = appLogger.createLogger("PortalAppLifecycleTracker")

    override fun onAppShown(appId: String) {
        logger.v("App was shown: $appId")
    }

    override fun onAppHidden(appId: String) {
        logger.v("App was hidden: $appId")
    }
}
