/*
 * Provides the body of a WorkManager worker whose outcome depends only on whether the bundle
 * manager reports the bundle as valid. It logs the start and, unless analytics are limited,
 * reports the start to analytics.
 */
package ru.pelraro.offline.bundle.worker

import androidx.work.ListenableWorker
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleUpdateConfig
import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager
import ru.pelraro.offline.bundle.utils.OfflineBundleAnalytics
import ru.pelraro.util.log.Logger

class OfflineBundleUpdateWorkerDelegate(
    private val config: OfflineBundleUpdateConfig,
    private val analytics: OfflineBundleAnalytics,
    private val manager: OfflineBundleManager,
    private val logger: Logger
) {

    suspend fun doWork(): ListenableWorker.Result {
        logger.info("Start worker")

        if (!config.isAnalyticsLimited) {
            analytics.logUpdateWorkerStarted()
        }

        val isSuccess = manager.isBundleValid()

        // Success and failure follow isBundleValid directly. A false result gives failure rather
        // than retry, so WorkManager does not schedule this run again.
        return if (isSuccess) {
            logger.i("Worker completed successfully")
            ListenableWorker.Result.success()
        } else {
            logger.e("Worker error occurred")
            ListenableWorker.Result.failure()
        }
    }

}
