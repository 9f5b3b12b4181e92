package ru.pelraro.offline.bundle.domain.interactor

import androidx.annotation.WorkerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import ru.pelraro.offline.bundle.data.storage.OfflineBundleStorage
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics.ClearTrashError.ERROR_DELETE_FILES
import ru.pelraro.util.log.Logger

class CleanOfflineBundleTrashInteractor(
    logger: Logger,
    private val analytics: OfflineBundleAnalytics,
    private val offlineBundleStorage: OfflineBundleStorage
) {

    val logger = logger.createLogger("CleanOfflineBundleTrashInteractor")

    @WorkerThread
    suspend fun execute(appUniqueId: String, storagePath: String): Boolean {
        return withContext(Dispatchers.IO) {

            logger.info("Executing...")

            val downloadPath = offlineBundleStorage.getPath(appUniqueId, OfflineBundleType.DOWNLOADED)
            val testPath = offlineBundleStorage.getPath(appUniqueId, OfflineBundleType.TEST)
            // listFiles() returns null when storagePath is not a readable directory; orEmpty turns
            // that into a no-op run that returns true.
            val pathsToDelete = File(storagePath).listFiles().orEmpty().toList()
            var success = true

            // Everything in the storage folder except the current downloaded and test bundles is trash
            pathsToDelete.forEach { path ->

                val isDownloadPath = downloadPath?.contains(path.path) ?: false
                // This is a substring test on the saved path, so an entry whose path is a prefix
                // of a saved bundle path (its parent folder, for one) is also kept. A null saved
                // path protects nothing.
                val isTestPath = testPath?.contains(path.path) ?: false

                if (!isDownloadPath && !isTestPath) {
                    try {
                        path.deleteRecursively()
                    } catch (e: Exception) {
                        logger.error("Error clear trash", e)
                        // Only a thrown exception marks the run as failed; the Boolean returned by
                        // deleteRecursively is not checked.
                        success = false
                    }
                }
            }

            if (!success) {
                // One event per run, however many entries failed.
                analytics.logClearTrashError(ERROR_DELETE_FILES.code)
            }

            success
        }
    }

}
