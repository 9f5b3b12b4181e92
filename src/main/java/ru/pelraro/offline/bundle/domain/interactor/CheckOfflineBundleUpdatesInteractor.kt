/*
 * Decides whether the offline bundle needs an update and, if it does, fetches the release manifest
 * for the target version. execute reads the version shipped in assets and looks up a pinned minor
 * for its major in config.versions. It compares that pin with the assets version and the
 * downloaded version, then downloads either the pinned manifest or, when auto updates are on, the
 * latest manifest for the major. A null result means no update is needed. Failures reading the
 * assets version or downloading a manifest are logged, reported to analytics and rethrown.
 */
package ru.pelraro.offline.bundle.domain.interactor

import android.content.Context
import ru.pelraro.offline.bundle.data.repository.ReleaseManifestRepository
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleReleaseManifest
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleUpdateConfig
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.offline.bundle.utils.OfflineBundleVersionUtils
import ru.pelraro.util.log.Logger

class CheckOfflineBundleUpdatesInteractor(
    logger: Logger,
    private val analytics: OfflineBundleAnalytics,
    private val storage: OfflineBundleStorage,
    private val releaseManifestRepository: ReleaseManifestRepository,
) {
    private val logger = logger.createLogger("CheckOfflineBundleUpdatesInteractor")

    /**
     * The map is keyed by major version. For example, assets 2.5 with versions {"2" to "7"} gives
     * 2.7. A missing key gives null, meaning no pinned version for this major.
     */
    private fun getPreferredVersion(
        assetsBundleVersion: OfflineBundleVersion,
        versions: Map<String, String>,
    ): OfflineBundleVersion? {
        versions[assetsBundleVersion.major]?.let {
            return OfflineBundleVersion(assetsBundleVersion.major, it)
        }
        return null
    }

    /**
     * Any Throwable is reported under ERROR_READ_ASSETS_BUNDLE_VERSION and rethrown, so execute
     * stops before any comparison or download.
     */
    private suspend fun getAssetsVersion(context: Context, offlineBundleFolderName: String): OfflineBundleVersion {
        try {
            return OfflineBundleVersionUtils.getVersionFromAssets(context, offlineBundleFolderName)
        } catch (th: Throwable) {
            logger.error("Error get offline bundle version from assets. Abort checking updates")
            analytics.logManifestDownloadError(
                errorCode = OfflineBundleAnalytics.DownloadBundleManifestError.ERROR_READ_ASSETS_BUNDLE_VERSION.code
            )
            throw th
        }
    }

    private fun getDownloadedBundleFolder(appUniqueId: String): String? {
        return storage.getPath(appUniqueId, OfflineBundleType.DOWNLOADED)
    }

    /**
     * A null folder or an exception while reading yields null, which execute treats as having no
     * downloaded bundle. A damaged download therefore does not block the update check.
     */
    private suspend fun getDownloadedBundleVersion(downloadedBundleFolder: String?): OfflineBundleVersion? {
        if (downloadedBundleFolder == null) return null

        return try {
            OfflineBundleVersionUtils.getVersionFromInternalStorage(downloadedBundleFolder)
        } catch (e: Exception) {
            logger.error("Error get downloaded offline bundle version", e)
            null
        }
    }

    suspend fun downloadLastActualReleaseManifest(
        config: OfflineBundleUpdateConfig,
        majorVersion: String,
    ): OfflineBundleReleaseManifest {
        return try {
            // Only the major goes into the path. For example, major "2" gives hostUrl + "/v2/" +
            // manifestName, which serves the latest release of that major.
            val manifestUrl = "${config.hostUrl}/v$majorVersion/${config.manifestName}"
            val manifest = releaseManifestRepository.fetchManifest(manifestUrl)
            logger.info("Release manifest downloaded: $manifest")
            analytics.logManifestDownloaded(manifest.version.toString())
            manifest
        } catch (e: Exception) {
            logger.error("Error download release list", e)
            analytics.logManifestDownloadError(
                errorCode = OfflineBundleAnalytics.DownloadBundleManifestError.ERROR_DOWNLOAD_LAST_ACTUAL_BUNDLE_MANIFEST.code
            )
            throw e
        }
    }

    suspend fun downloadPreferredReleaseManifest(
        config: OfflineBundleUpdateConfig,
        preferredBundleVersion: OfflineBundleVersion
    ): OfflineBundleReleaseManifest {
        try {
            val manifest = with(config) {
                // Both major and minor go into the path. For example, 2.7 gives hostUrl + "/v2.7/"
                // + manifestName.
                val manifestUrl = "$hostUrl/v${preferredBundleVersion.major}.${preferredBundleVersion.minor}/$manifestName"
                releaseManifestRepository.fetchManifest(manifestUrl).also {
                    logger.info("Release manifest downloaded: $it")
                    analytics.logManifestDownloaded(it.version.toString())
                }
            }
            return manifest
        } catch (e: Exception) {
            logger.error("Error download release manifest", e)
            analytics.logManifestDownloadError(
                errorCode = OfflineBundleAnalytics.DownloadBundleManifestError.ERROR_DOWNLOAD_PREFERRED_BUNDLE_MANIFEST.code
            )
            throw e
        }
    }

    suspend fun execute(
        context: Context,
        appUniqueId: String,
        offlineBundleFolderName: String,
        config: OfflineBundleUpdateConfig,
    ): OfflineBundleReleaseManifest? {
        logger.info("Execute interactor")
        val assetsVersion = getAssetsVersion(context, offlineBundleFolderName)
        logger.info("Assets bundle version: $assetsVersion")

        val preferredVersion = getPreferredVersion(assetsVersion, config.versions)
        logger.info("Preferred version: $preferredVersion")
        // When the pinned version is the one shipped in assets, the built-in bundle is already the
        // target. No downloaded bundle is consulted in that case.
        if (preferredVersion == assetsVersion) {
            logger.info("Preferred version equals assets versions. No update needed")
            return null
        }

        val downloadedFolder = getDownloadedBundleFolder(appUniqueId)
        val downloadedVersion = getDownloadedBundleVersion(downloadedFolder)
        logger.info("Downloaded version: $downloadedVersion")
        // The null check matters: without it, a missing pin and a missing downloaded version would
        // compare equal and return before the auto-update path.
        if (preferredVersion != null && preferredVersion == downloadedVersion) {
            logger.info("Preferred version equals downloaded versions. No update needed")
            return null
        }

        // A pinned version is fetched whether or not config.auto is set. Auto only governs the
        // unpinned case below.
        if (preferredVersion != null) {
            return downloadPreferredReleaseManifest(config, preferredVersion)
        }

        if (!config.auto) {
            logger.info("Preferred version is null, auto updates is turned off. No update needed")
            return null
        }

        val manifest = downloadLastActualReleaseManifest(config, assetsVersion.major)
        // The latest manifest may describe a version already installed, either in assets or in
        // storage. Only a version different from both is returned as an update.
        if (manifest.version == assetsVersion) {
            logger.info("Last actual version equals assets version. No update needed")
            return null
        }
        if (manifest.version == downloadedVersion) {
            logger.info("Last actual version equals downloaded version. No update needed")
            return null
        }

        logger.info("Need updates to ${manifest.version} version")
        return manifest
    }
}
