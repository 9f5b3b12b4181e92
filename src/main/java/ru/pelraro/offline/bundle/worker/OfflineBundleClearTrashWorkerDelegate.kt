/*
 * Provides the body of a WorkManager worker that asks the bundle manager to clear its trash. It
 * logs the start and, unless analytics are limited, reports the start to analytics. It then maps
 * the manager's boolean result onto a WorkManager result.
 */
package ru.pelraro.offline.bundle.worker

import androidx.work.ListenableWorker
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleUpdateConfig
import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.util.log.Logger

class OfflineBundleClearTrashWorkerDelegate(
    private val config: OfflineBundleUpdateConfig,
    private val analytics: OfflineBundleAnalytics,
    private val manager: OfflineBundleManager,
    private val logger: Logger
) {

    suspend fun doWork(): ListenableWorker.Result {
        logger.info("Start worker")

        if (!config.isAnalyticsLimited) {
            analytics.logClearTrashWorkerStarted()
        }

        val isSuccess = manager.clearTrash()

        // A false result gives failure rather than retry, so WorkManager does not schedule this
        // run again.
        return if (isSuccess) {
            logger.i("Worker completed successfully")
            ListenableWorker.Result.success()
        } else {
            logger.e("Worker error occurred")
            ListenableWorker.Result.failure()
        }
    }

}
