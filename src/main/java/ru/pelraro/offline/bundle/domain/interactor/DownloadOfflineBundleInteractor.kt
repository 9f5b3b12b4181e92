/*
 * Downloads an offline bundle archive, checks its SHA-256 checksum against the release manifest,
 * unpacks it into a named folder under the storage path and records that folder in storage for the
 * given app id and bundle type. The stages in execute run strictly in order: download through the
 * repository, hash on the IO dispatcher, compare, then unzip and save. Each failing stage logs,
 * reports its own analytics error code, deletes the zip and rethrows, so callers see the original
 * exception. The Factory builds the repository from a Retrofit CDN service.
 */
package ru.pelraro.offline.bundle.domain.interactor

import androidx.annotation.WorkerThread
import kotlinx.coroutines.Dispatchers
import retrofit2.Retrofit
import java.io.FileInputStream
import ru.pelraro.offline.bundle.data.network.CDN
import ru.pelraro.offline.bundle.data.repository.OfflineBundleRepository
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleReleaseManifest
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.utils.FileUtils
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics.DownloadBundleError.ERROR_CHECKSUM_NOT_EQUALS
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics.DownloadBundleError.ERROR_DOWNLOAD_BUNDLE
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics.DownloadBundleError.ERROR_GET_CHECKSUM
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics.DownloadBundleError.ERROR_UNZIP
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.runCatchingOn

class DownloadOfflineBundleInteractor(
    logger: Logger,
    private val analytics: OfflineBundleAnalytics,
    private val offlineBundleStorage: OfflineBundleStorage,
    private val offlineBundleRepo: OfflineBundleRepository
) {

    private val logger = logger.createLogger("DownloadOfflineBundleInteractor")

    @WorkerThread
    suspend fun execute(
        appUniqueId: String,
        storagePath: String,
        folderName: String,
        type: OfflineBundleType,
        releaseManifest: OfflineBundleReleaseManifest
    ) {
        logger.info("Execute interactor")

        // With storagePath "/s" and folderName "v2", the archive is written to
        // "/s/download/offline-bundle.zip" and unpacked to "/s/v2"; the archiveName passed below
        // must match the file name in pathToZip, because later stages read the zip from that path.
        val pathToDownload = "$storagePath/download"
        val pathToZip = "$pathToDownload/offline-bundle.zip"
        val pathToUnzip = "$storagePath/$folderName"

        // The byte count returned by the download is kept only for the success analytics event
        // sent after unzipping.
        val bytesCount = try {
            logger.info("Start download interactor")
            analytics.logStartLoading(releaseManifest.version.toString())
            offlineBundleRepo.downloadBundle(
                bundleUrl = releaseManifest.url,
                extractBundlePath = pathToDownload,
                archiveName = "offline-bundle.zip"
            )
        } catch (downloadBundleException: Exception) {
            logger.error("Error download bundle", downloadBundleException)
            analytics.logDownloadError(ERROR_DOWNLOAD_BUNDLE.code)
            // A partial archive is removed before rethrowing so it is not left in the download
            // folder.
            FileUtils.deleteFile(pathToZip)
            throw downloadBundleException
        }

        logger.info("Bundle zip downloaded. Getting check sum")

        // The digest is left-padded with zeros to 64 characters, the hex length of a SHA-256
        // digest, so it can be compared as a string with the manifest checksum.
        val getFileCheckSumResult = runCatchingOn(Dispatchers.IO) {
            FileUtils
                .computeHash(source = FileInputStream(pathToZip), algorithm = FileUtils.HashAlgorithm.SHA_256)
                .padStart(64, '0')
        }

        val getFileCheckSumException = getFileCheckSumResult.exceptionOrNull()
        if (getFileCheckSumException != null) {
            logger.error("Error get checksum", getFileCheckSumException)
            analytics.logDownloadError(ERROR_GET_CHECKSUM.code)
            FileUtils.deleteFile(pathToZip)
            throw getFileCheckSumException
        }

        val fileCheckSum = getFileCheckSumResult.getOrNull()

        // This is exact, case-sensitive string equality, so the manifest checksum must use the
        // same hex letter case that computeHash produces.
        if (fileCheckSum != releaseManifest.checksum) {
            logger.error("Checksums are not equal. Abort download bundle")
            analytics.logDownloadError(ERROR_CHECKSUM_NOT_EQUALS.code)
            FileUtils.deleteFile(pathToZip)
            throw IllegalStateException("Error download bundle. Checksums are not equal")
        }

        logger.info("Checksums are equals")

        // Deleting the zip, the success analytics event and savePath all sit inside this block, so
        // a failure in any of them is reported as ERROR_UNZIP and removes the unpacked folder;
        // savePath runs last, so storage is only pointed at a folder whose extraction finished.
        val unzipResult = runCatchingOn(Dispatchers.IO) {
            logger.info("Unzipping bundle")
            FileUtils.unzip(source = FileInputStream(pathToZip), target = pathToUnzip)
            FileUtils.deleteFile(pathToZip)
            logger.info("Offline bundle v${releaseManifest.version} successful downloaded")
            analytics.logDownloaded(releaseManifest.version.toString(), bytesCount)
            offlineBundleStorage.savePath(appUniqueId, type, pathToUnzip)
        }

        val unzipException = unzipResult.exceptionOrNull()
        if (unzipException != null) {
            logger.error("Error unzip offline bundle", unzipException)
            analytics.logDownloadError(ERROR_UNZIP.code)
            FileUtils.deleteFile(pathToZip)
            // Both the archive and any partly extracted files are removed, leaving no half-written
            // bundle behind.
            FileUtils.deleteFile(pathToUnzip)
            throw unzipException
        }
    }

    internal object Factory {

        fun create(
            logger: Logger,
            analytics: OfflineBundleAnalytics,
            offlineBundleStorage: OfflineBundleStorage,
            retrofit: Retrofit
        ): DownloadOfflineBundleInteractor {

            // The CDN service is created from the supplied Retrofit instance, so its base URL and
            // converters decide how bundle URLs are fetched.
            val cdn = retrofit.create(CDN::class.java)
            val repository = OfflineBundleRepository(cdn = cdn)

            return DownloadOfflineBundleInteractor(
                logger = logger,
                analytics = analytics,
                offlineBundleStorage = offlineBundleStorage,
                offlineBundleRepo = repository
            )
        }

    }

}
