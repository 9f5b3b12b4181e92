/*
 * Chooses which web bundle a WebView should load: a test bundle or a downloaded bundle from
 * internal storage, or the bundle embedded in the app assets. execute reads the versions of all
 * three first, then applies a fixed priority and returns an OfflineBundle that pairs the chosen
 * version with a WebViewAssetLoader serving its files under "/bundles/". A downloaded bundle whose
 * major version differs from the embedded one, or that equals it, is deleted from storage as a
 * side effect. Failures while reading versions are logged and treated as a missing bundle rather
 * than thrown.
 */
package ru.pelraro.offline.bundle.domain.interactor

import android.content.Context
import androidx.webkit.WebViewAssetLoader
import java.io.File
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.domain.entity.OfflineBundle
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleUpdateConfig
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion
import ru.pelraro.offline.bundle.utils.OfflineBundleVersionUtils
import ru.pelraro.util.log.Logger

class InitOfflineBundleInteractor(
    logger: Logger,
    offlineBundleStorage: OfflineBundleStorage
) {
    private val storage = offlineBundleStorage
    private val logger = logger.createLogger("InitOfflineBundleInteractor")

    private fun createAssetLoader(context: Context): WebViewAssetLoader {
        return WebViewAssetLoader.Builder()
            .addPathHandler("/bundles/", WebViewAssetLoader.AssetsPathHandler(context))
            .build()
    }

    /**
     * Maps "/bundles/" onto the parent of path, so the bundle folder itself appears as a
     * subfolder: for path "/data/files/bundles/v2", the URL "/bundles/v2/index.html" reads
     * "/data/files/bundles/v2/index.html". The parent!! call throws if path has no parent
     * component.
     */
    private fun createInternalStorageLoader(context: Context, path: String): WebViewAssetLoader {
        return WebViewAssetLoader.Builder()
            .addPathHandler(
                "/bundles/",
                WebViewAssetLoader.InternalStoragePathHandler(context, File(File(path).parent!!))
            )
            .build()
    }

    private fun getDownloadedBundleFolder(appUniqueId: String): String? {
        return storage.getPath(appUniqueId, OfflineBundleType.DOWNLOADED)
    }

    /**
     * A null path means no downloaded bundle is stored, and an unreadable version is logged and
     * reported as null, so execute treats either case as having no downloaded bundle.
     */
    private suspend fun getDownloadedBundleVersion(path: String?): OfflineBundleVersion? {
        if (path == null) {
            return null
        }
        return try {
            OfflineBundleVersionUtils.getVersionFromInternalStorage(path)
        } catch (t: Exception) {
            logger.error("Error get downloaded offline bundle version", t)
            null
        }
    }

    /**
     * Never returns null: if the assets cannot be read, an "unknown" version is returned so the
     * embedded bundle can still be selected as the last fallback.
     */
    private suspend fun getEmbeddedBundleVersion(
        context: Context,
        folderName: String
    ): OfflineBundleVersion {
        return try {
            OfflineBundleVersionUtils.getVersionFromAssets(context, folderName)
        } catch (t: Exception) {
            logger.error("Error get offline bundle version from assets", t)
            OfflineBundleVersion("unknown", "unknown")
        }
    }

    private fun getTestBundleFolder(appUniqueId: String): String? {
        return storage.getPath(appUniqueId, OfflineBundleType.TEST)
    }

    /**
     * Same rules as the downloaded bundle: a missing path or an unreadable version yields null and
     * disables the test bundle.
     */
    private suspend fun getTestBundleVersion(path: String?): OfflineBundleVersion? {
        if (path == null) {
            return null
        }
        return try {
            OfflineBundleVersionUtils.getVersionFromInternalStorage(path)
        } catch (t: Exception) {
            logger.error("Error get test offline bundle version", t)
            null
        }
    }

    private fun createSelectedBundle(
        version: OfflineBundleVersion,
        loader: WebViewAssetLoader,
        type: OfflineBundleType
    ): OfflineBundle {
        logger.info("Bundle selected. Version: $version. Type: $type")
        return OfflineBundle(version, loader, type)
    }

    // Picks the test bundle first, then a compatible downloaded one, else the embedded one
    suspend fun execute(
        context: Context,
        appUniqueId: String,
        folderName: String,
        config: OfflineBundleUpdateConfig
    ): OfflineBundle {
        logger.info("Execute interactor")

        // All three versions are read and logged up front, even when the test bundle ends up
        // winning.
        val testBundleFolder = getTestBundleFolder(appUniqueId)
        val testBundleVersion = getTestBundleVersion(testBundleFolder)
        logger.info("${OfflineBundleType.TEST} bundle version: $testBundleVersion")

        val downloadedBundleFolder = getDownloadedBundleFolder(appUniqueId)
        val downloadedBundleVersion = getDownloadedBundleVersion(downloadedBundleFolder)
        logger.info("${OfflineBundleType.DOWNLOADED} bundle version: $downloadedBundleVersion")

        val embeddedBundleVersion = getEmbeddedBundleVersion(context, folderName)
        val embeddedBundleType = OfflineBundleType.EMBEDDED
        logger.info("${embeddedBundleType} bundle version: $embeddedBundleVersion")

        // A test bundle with a readable version always wins, regardless of config.enabled or
        // whether its major matches the embedded one.
        testBundleFolder
            ?.takeIf { testBundleVersion != null }
            ?.let {
                // This return exits execute itself, not just the let block, and testBundleVersion
                // is non-null here because of takeIf.
                return createSelectedBundle(
                    testBundleVersion!!,
                    createInternalStorageLoader(context, it),
                    OfflineBundleType.TEST
                )
            }

        if (downloadedBundleFolder != null && downloadedBundleVersion != null) {
            // Example: embedded 3.1 with downloaded 2.5 differs in major, and downloaded 3.1
            // duplicates the embedded bundle; in both cases the download is deleted and the
            // embedded bundle is served, whatever config.enabled says.
            if (downloadedBundleVersion.major != embeddedBundleVersion.major
            || downloadedBundleVersion == embeddedBundleVersion) {
                storage.remove(appUniqueId, OfflineBundleType.DOWNLOADED)

                return createSelectedBundle(
                    embeddedBundleVersion,
                    createAssetLoader(context),
                    embeddedBundleType
                )
            }
        }

        // Reaching this line with a downloaded bundle means it shares the embedded major version
        // but is not equal to it; no ordering check is made, so a lower minor version is still
        // served. When config.enabled is false, the downloaded bundle stays on disk but the
        // embedded one is used.
        return if (config.enabled && (downloadedBundleFolder != null && downloadedBundleVersion != null))
            createSelectedBundle(
                downloadedBundleVersion,
                createInternalStorageLoader(context, downloadedBundleFolder),
                OfflineBundleType.DOWNLOADED
            )
            else {
                    createSelectedBundle(
                        embeddedBundleVersion,
                        createAssetLoader(context),
                        embeddedBundleType
                    )
            }
    }
}
