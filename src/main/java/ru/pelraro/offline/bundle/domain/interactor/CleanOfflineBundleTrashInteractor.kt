package ru.pelraro.offline.bundle.domain.interactor

import androidx.annotation.WorkerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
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

                val isDownloadPath = isSavedPath(downloadPath, path)
                // The entry is kept when it is the saved path or one of its parent folders,
                // matched on whole path components. A null saved path protects nothing.
                val isTestPath = isSavedPath(testPath, path)

                if (!isDownloadPath && !isTestPath) {
                    try {
                        if (!path.deleteRecursively()) {
                            throw IOException("Failed to delete ${path.path}")
                        }
                    } catch (e: Exception) {
                        logger.error("Error clear trash", e)
                        // A thrown exception or a false result from deleteRecursively marks the
                        // run as failed.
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

    private fun isSavedPath(savedPath: String?, entry: File): Boolean {
        if (savedPath == null) return false
        return savedPath.endsWith(entry.path) || savedPath.contains(entry.path + File.separator)
    }

}
