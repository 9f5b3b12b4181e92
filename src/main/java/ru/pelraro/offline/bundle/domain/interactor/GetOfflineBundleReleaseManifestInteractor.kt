/*
 * Fetches a release manifest from the given URL through the repository, logs it and reports its
 * version to analytics before returning it. Any exception is logged, reported to analytics with a
 * fixed error code and then rethrown, so callers still see the failure.
 */
package ru.pelraro.offline.bundle.domain.interactor

import ru.pelraro.offline.bundle.data.repository.ReleaseManifestRepository
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleReleaseManifest
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.util.log.Logger

class GetOfflineBundleReleaseManifestInteractor(
    logger: Logger,
    private val analytics: OfflineBundleAnalytics,
    releaseManifestRepo: ReleaseManifestRepository
) {
    private val releaseManifestRepository: ReleaseManifestRepository = releaseManifestRepo
    private val logger = logger.createLogger("GetOfflineBundleManifestInteractor")

    suspend fun execute(releaseManifestUrl: String): OfflineBundleReleaseManifest {
        logger.info("Execute interactor")
        try {
            val releaseManifest = releaseManifestRepository.fetchManifest(releaseManifestUrl)
            logger.info("Release manifest downloaded: $releaseManifest")
            analytics.logManifestDownloaded(releaseManifest.version.toString())
            return releaseManifest
        } catch (t: Exception) {
            logger.error("Error download release list", t)
            analytics.logManifestDownloadError(
                OfflineBundleAnalytics.DownloadBundleManifestError.ERROR_DOWNLOAD_LAST_ACTUAL_BUNDLE_MANIFEST.code
            )
            // Rethrowing after the analytics call means the error event is recorded even though
            // the exception still reaches the caller.
            throw t
        }
    }
}
