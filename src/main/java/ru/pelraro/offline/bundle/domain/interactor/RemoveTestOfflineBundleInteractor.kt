/*
 * Deletes the test bundle folder under storagePath/test on the IO dispatcher and then drops the
 * app's TEST entry from OfflineBundleStorage.
 */
package ru.pelraro.offline.bundle.domain.interactor

import kotlinx.coroutines.Dispatchers
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.utils.FileUtils
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.runCatchingOn

class RemoveTestOfflineBundleInteractor(
    logger: Logger,
    private val offlineBundleStorage: OfflineBundleStorage
) {

    val logger = logger.createLogger("RemoveTestOfflineBundleInteractor")

    suspend fun execute(appUniqueId: String, storagePath: String, folderName: String) {
        // The result is ignored, so failures are not rethrown
        runCatchingOn(Dispatchers.IO) {
            // This path matches the one LoadResourceFromOfflineBundleInteractor opens for TEST
            // bundles.
            val targetFolderName = "$storagePath/test/$folderName"
            logger.info("Remove ${storagePath} test offline bundle")
            // If deletion throws, the remove call is skipped and the storage entry stays in place.
            FileUtils.deleteFile(targetFolderName)
            offlineBundleStorage.remove(appUniqueId, OfflineBundleType.TEST)
            logger.info("${storagePath} test offline bundle removed")
        }
    }

}
