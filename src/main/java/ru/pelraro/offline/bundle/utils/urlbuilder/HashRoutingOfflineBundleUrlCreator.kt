package ru.pelraro.offline.bundle.utils.urlbuilder

import ru.pelraro.offline.bundle.utils.HashRoutingUrl
import ru.pelraro.offline.bundle.utils.ParamsUtils

/**
 * Delegates every member to the wrapped creator except createBundleUrl.
 */
class HashRoutingOfflineBundleUrlCreator(
    private val offlineBundleUrlCreator: OfflineBundleUrlCreator
) : OfflineBundleUrlCreator by offlineBundleUrlCreator {

    override fun createBundleUrl(url: String): String {
        val hashRoutingUrl = HashRoutingUrl.fromString(url)

        // A URL with a fragment never takes the whole-URL branch, even when its query is a
        // deeplink.
        return if (!hashRoutingUrl.hasFragment &&
            ParamsUtils.isDeeplink(hashRoutingUrl.query)
        ) {
            // pass the whole url to the bundle page
            offlineBundleUrlCreator.createBundleUrlForUrl(url)
        } else {
            // else load the route path, falling back to the default one
            offlineBundleUrlCreator.createBundleUrlForPath(
                uriPath = hashRoutingUrl.path ?: offlineBundleUrlCreator.getDefaultUriPath(),
                hashQuerySegments = hashRoutingUrl.query
            )
        }
    }

}
