/*
 * Reports each shown portal app as an app open, using the app id from the provider's app info, and
 * reports nothing when an app is hidden.
 */
package ru.pelraro.mediascope

import ru.pelraro.portal.kit.PortalAppLifecycleCallback
import javax.inject.Inject

internal class PortalAppLifecycleAnalytics @Inject constructor(
    private val analytics: MediascopeAnalytics,
    private val appInfoProvider: AppInfoProvider
) : PortalAppLifecycleCallback {

    override fun onAppShown(appId: String) {
        analytics.trackAppOpen(appId = appInfoProvider.getAppInfo(appId).appId)
    }

    override fun onAppHidden(appId: String) = Unit

}
