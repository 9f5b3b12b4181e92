/*
 * Gives the provider one new connector, registered under the FacebookAdsConnector interface class.
 */
package ru.pelraro.facebook.ads.impl

import ru.pelraro.facebook.ads.FacebookAdsConnector
import ru.pelraro.utils.feature.FunctionalityProvider

object FacebookImplInitializer {
    @JvmStatic
    fun registerConnector(featureProvider: FunctionalityProvider) {
        featureProvider.register(FacebookAdsConnector::class.java, FacebookAdsConnectorImpl())
    }
}
