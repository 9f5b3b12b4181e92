/*
 * Runs one widget refresh as a WorkManager coroutine job: it builds the portal widget view and
 * asks it to refresh mail accounts.
 */
package ru.pelraro.search.portalwidget.widget_updater

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ru.pelraro.search.portalwidget.util.createPortalWidgetView
import ru.pelraro.util.log.Log

/**
 * Воркер для обновления Portal виджета
 */
internal class WidgetUpdateWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        log.d("WidgetUpdateWorker started")

        val widgetView = createPortalWidgetView(context)
        // A false result returns retry, so WorkManager reruns this worker after the exponential
        // backoff set by the scheduler.
        return if (widgetView.refreshMailAccounts()) {
            log.d("WidgetUpdateWorker success")
            Result.success()
        } else {
            log.e("WidgetUpdateWorker failed, retry")
            Result.retry()
        }
    }

    companion object {
        private val log = Log.getLog("WidgetUpdateWorker")
    }
}
