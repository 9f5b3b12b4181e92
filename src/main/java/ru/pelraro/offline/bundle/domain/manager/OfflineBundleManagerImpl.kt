/*
 * Implements OfflineBundleManager for one bundle by creating a fresh interactor from the factory
 * for each operation, logging, and turning most failures into a false or null result. Loading
 * starts at construction: the init interactor runs asynchronously in the given scope, and
 * openAsset, trackUsage and getBundle all suspend on that one shared result. The update paths
 * (isBundleValid, downloadManifest, installBundle) write bundles through the download and install
 * interactors. They never replace the bundle this instance has already resolved, because the
 * deferred value is set only once.
 */
package ru.pelraro.offline.bundle.domain.manager

import android.content.Context
import android.net.Uri

import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import ru.pelraro.offline.bundle.domain.entity.OfflineBundle
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleUpdateConfig
import ru.pelraro.offline.bundle.domain.interactor.OfflineBundleInteractorFactory
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.util.log.Logger

/**
 * Serves one web app's offline bundle (its id, client id and base url) through the interactors.
 */
class OfflineBundleManagerImpl(
    private val bundleId: String,
    private val clientId: String,
    private val appVersion: String,
    private val baseUrl: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val analytics: OfflineBundleAnalytics,
    private val interactorFactory: OfflineBundleInteractorFactory,
    private val updateConfig: OfflineBundleUpdateConfig,
    private val logger: Logger
) : OfflineBundleManager {

    /**
     * The bundle in use, resolved once in [scope] from construction on.
     */
    private val offlineBundleDeferred: Deferred<OfflineBundle> = scope.async { fetchOfflineBundle() }

    private var isTrackingStarted: Boolean = false

    /**
     * Runs only once, inside the async block that initializes offlineBundleDeferred, and passes
     * the update config so the init interactor can apply it.
     */
    private suspend fun fetchOfflineBundle(): OfflineBundle {
        return interactorFactory
            .createInitOfflineBundleInteractor()
            .execute(context, bundleId, appVersion, updateConfig)
    }

    /**
     * Suspends until the initial bundle is resolved, then loads the path from it. If either the
     * initialization or the load throws an Exception, the error is logged and the result is null.
     */
    override suspend fun openAsset(path: String): InputStream? {
        return try {
            interactorFactory.createLoadResourceFromOfflineBundleInteractor().execute(
                context, offlineBundleDeferred.await(),
                baseUrl, appVersion, path
            )
        } catch (e: Exception) {
            logger.error("Error create input stream for $path", e)
            null
        }
    }

    override fun getVersion() = appVersion

    @Synchronized
    override fun trackUsage() {
        if (isTrackingStarted) {
            return
        }

        isTrackingStarted = true

        // Reported only once per manager instance
        scope.launch {
            // Both awaits read the same completed Deferred, so the type and the version come from
            // the same bundle.
            analytics.logUsed(offlineBundleDeferred.await().type, offlineBundleDeferred.await().version)
        }
    }

    /**
     * The checks run in order: feature flag, then CDN host allow-list, then manifest fetch. Each
     * one that fails returns false before any existing bundle is touched.
     */
    override suspend fun downloadManifest(manifestUrl: String): Boolean {
        logger.info("Install test offline bundle from manifest url: $manifestUrl")

        if (!updateConfig.installTestBundleByDeeplinkConfig.isEnabled) {
            logger.info("Aborting install test offline bundle. Feature disabled")
            return false
        }

        val cdnHost = try {
            Uri.parse(manifestUrl).host
        } catch (exception: Exception) {
            logger.error("Error parse test offline bundle url", exception)
            return false
        }

        if (!updateConfig.installTestBundleByDeeplinkConfig.allowedCdnHosts.contains(cdnHost)) {
            logger.error("Cdn host $cdnHost not allowed")
            return false
        }

        val releaseManifest = try {
            interactorFactory
                .createGetOfflineBundleReleaseManifestInteractor()
                .execute(manifestUrl)
        } catch (exception: Throwable) {
            logger.error("Error get release manifest", exception)
            return false
        }
        // Clears the current test bundle before downloading the new one. This call is outside any
        // try, so its exceptions reach the caller rather than becoming false.
        interactorFactory
            .createRemoveTestOfflineBundleInteractor()
            .execute(bundleId, clientId, appVersion)
        // Stores the downloaded bundle as type TEST, using the manifest fetched above.
        return try {
            interactorFactory
                .createDownloadOfflineBundleInteractor()
                .execute(bundleId, clientId, appVersion, OfflineBundleType.TEST, releaseManifest)
            true
        } catch (exception: Exception) {
            logger.error("Error install test offline bundle from manifest url", exception)
            false
        }
    }

    /**
     * Any Exception from the install interactor is logged and reported as false instead of being
     * rethrown.
     */
    override suspend fun installBundle(inputStream: InputStream): Boolean {
        return try {
            interactorFactory
                .createInstallTestOfflineBundleInteractor()
                .execute(inputStream, bundleId, clientId, appVersion)
            true
        } catch (exception: Exception) {
            logger.error("Error install test offline bundle from input stream", exception)
            false
        }
    }

    /**
     * A failed update check returns false. No available update returns true. Otherwise the result
     * depends on whether the new release downloads successfully.
     */
    override suspend fun isBundleValid(): Boolean {
        logger.info("Check updates")
        val releaseManifest = try {
            interactorFactory.createCheckOfflineBundleUpdatesInteractor()
                .execute(context, bundleId, appVersion, updateConfig)
        } catch (throwable: Throwable) {
            logger.error("Error check updates", throwable)
            return false
        }

        // A null manifest from the check interactor means no newer release exists, so the current
        // bundle counts as valid.
        if (releaseManifest == null) {
            logger.info("No updates. Finish check updates")
            return true
        }

        logger.info("Start download offline bundle")

        // The release address is the base url plus the version; for example, version 3 appends
        // "/v3". The download is stored as type DOWNLOADED.
        return try {
            interactorFactory.createDownloadOfflineBundleInteractor().execute(
                bundleId, "$baseUrl/v${releaseManifest.version}", appVersion,
                OfflineBundleType.DOWNLOADED, releaseManifest
            )
            logger.info("Offline bundle downloaded, version: ${releaseManifest.version}")
            true
        } catch (throwable: Throwable) {
            logger.error("Error download offline bundle", throwable)
            false
        }
    }

    /**
     * Returns the bundle resolved at construction, even if a newer one has since been downloaded.
     */
    override suspend fun getBundle(): OfflineBundle {
        return offlineBundleDeferred.await()
    }

    override suspend fun hasDownloadedBundle(): Boolean {
        interactorFactory
            .createRemoveTestOfflineBundleInteractor()
            .execute(bundleId, clientId, appVersion)
        return true
    }

    /**
     * Returns the clean interactor's result unchanged.
     */
    override suspend fun clearTrash(): Boolean {
        return interactorFactory
            .createCleanOfflineBundleTrashInteractor()
            .execute(bundleId, baseUrl)
    }

    /**
     * Reads the flag from the config on each call. No interactor is involved.
     */
    override suspend fun isEnabled(): Boolean {
        return updateConfig.enabled
    }
}
