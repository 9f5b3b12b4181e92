/*
 * Installs a test bundle from a zip stream on the IO dispatcher and records where it lives. The
 * target folder is cleared, filled by unzipping, and then saved in OfflineBundleStorage as the
 * app's TEST path. Any failure is logged and rethrown.
 */
package ru.pelraro.offline.bundle.domain.interactor

import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.utils.FileUtils
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.runCatchingOn

class InstallTestOfflineBundleInteractor(
    logger: Logger,
    private val offlineBundleStorage: OfflineBundleStorage
) {

    private val logger = logger.createLogger("InstallTestOfflineBundleInteractor")

    suspend fun execute(
        inputStream: InputStream,
        appUniqueId: String,
        storagePath: String,
        folderName: String
    ) {
        runCatchingOn(Dispatchers.IO) {
            val targetFolderName = "$storagePath/$folderName"
            logger.info("Install test offline bundle in $targetFolderName")
            // Clearing first stops files from an earlier test bundle mixing with the new archive's
            // contents.
            FileUtils.deleteFile(targetFolderName)
            FileUtils.unzip(inputStream, targetFolderName)
            // This runs only after unzip succeeds, so a failed install records no path.
            offlineBundleStorage.savePath(appUniqueId, OfflineBundleType.TEST, targetFolderName)
            logger.info("Test offline bundle installed in $targetFolderName")
        }.onFailure {
            logger.error("Error install test offline bundle")
        }.getOrThrow()
    }

}
