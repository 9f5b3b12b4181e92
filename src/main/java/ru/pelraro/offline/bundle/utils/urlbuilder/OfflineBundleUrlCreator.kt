/*
 * Declares the bundle URL creator contract and its Builder. The Builder always wraps a
 * BaseOfflineBundleUrlCreator, and when hash routing is enabled it also puts a decorator around
 * it. That decorator forwards most calls to the base and overrides only createBundleUrl.
 */
package ru.pelraro.offline.bundle.utils.urlbuilder

interface OfflineBundleUrlCreator {

    companion object

    /**
     * Only the app folder name can be changed here. Because it defaults to empty, the built
     * creator throws from its URL methods until setAppFolderName gets a non-empty name.
     */
    class Builder {
        private var defaultUriPath: String? = null
        private var hostPath: String = "https://appassets.androidplatform.net/bundles"
        private var htmlPageName: String = "index.html"
        private var appFolderName: String = ""
        private var useHashRouting: Boolean = false

        fun build(): OfflineBundleUrlCreator {
            val offlineBundleUrlCreator = BaseOfflineBundleUrlCreator(
                defaultUriPath = defaultUriPath,
                hostPath = hostPath,
                htmlPageName = htmlPageName,
                appFolderName = appFolderName
            )
            // useHashRouting is never set in this Builder, so the plain base creator is returned.
            return if (useHashRouting) {
                HashRoutingOfflineBundleUrlCreator(
                    offlineBundleUrlCreator
                )
            } else {
                offlineBundleUrlCreator
            }
        }

        fun setAppFolderName(appFolderName: String): Builder {
            this.appFolderName = appFolderName
            return this
        }
    }

    fun getBundleUrlPrefix(): String

    fun createBundleUrlForUrl(url: String): String

    fun getDefaultUriPath(): String?

    fun createBundleUrlForPath(uriPath: String?, hashQuerySegments: String?): String

    fun createBundleUrl(url: String): String
}
