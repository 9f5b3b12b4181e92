/*
 * Adds the offline bundle's version to each web analytics event's params under the bundleVersion
 * key. The version comes from the injected bundle manager, and any value already stored under that
 * key is replaced.
 */
package ru.pelraro.smoothie.domain.web.analytics

import javax.inject.Inject
import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager

class BundleAdditionalParamsProvider : WebAnalyticAdditionalParamsProvider {
    @Inject
    private lateinit var bundleManager: OfflineBundleManager

    private suspend fun getOfflineBundleVersion(): String = bundleManager.getBundle().version.toString()

    override suspend fun appendParams(eventName: String, params: MutableMap<String, String>) {
        params[BUNDLE_VERSION] = getOfflineBundleVersion()
    }

    companion object {
        private const val BUNDLE_VERSION = "bundleVersion"
    }
}
