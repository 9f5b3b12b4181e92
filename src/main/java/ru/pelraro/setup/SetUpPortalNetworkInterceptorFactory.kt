/*
 * Creates the NetworkInterceptorFactory service from a PortalNetworkInterceptorFactoryImpl backed
 * by the PortalNetworkTracker found through Locator, so that tracker must be resolvable when this
 * runs.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.dependencies.NetworkEntryPoint
import ru.pelraro.kit.network.tools.interceptors.NetworkInterceptorFactory
import ru.pelraro.util.analytics.logger.network.PortalNetworkInterceptorFactoryImpl
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker
import ru.pelraro.utils.Locator

class SetUpPortalNetworkInterceptorFactory
    : SetUpService<NetworkInterceptorFactory>(NetworkInterceptorFactory::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): NetworkInterceptorFactory {
        val portalNetworkTracker = Locator.locate(application, PortalNetworkTracker::class.java)
        val networkInterceptorFactory = PortalNetworkInterceptorFactoryImpl(
            networkTracker = portalNetworkTracker
        )
        // Besides returning the factory, this also installs one interceptor from it, tagged
        // "MailApp", on the app's network monitor.
        NetworkEntryPoint.networkMonitor(application)
            .addNetworkInterceptor(networkInterceptorFactory.createInterceptor("MailApp"))

        return networkInterceptorFactory
    }
}
