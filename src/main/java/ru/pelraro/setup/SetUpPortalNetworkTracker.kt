/*
 * Provides the PortalNetworkTracker service, built from the mail app analytics and the
 * application; SetUpPortalNetworkInterceptorFactory looks this tracker up through Locator.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker
import ru.pelraro.util.analytics.logger.network.PortalNetworkTrackerImpl

class SetUpPortalNetworkTracker
    : SetUpService<PortalNetworkTracker>(PortalNetworkTracker::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): PortalNetworkTracker {
        return PortalNetworkTrackerImpl(MailAppDependencies.analytics(application), application)
    }

}
