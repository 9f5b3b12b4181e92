/*
 * Schedules widget refreshes through WorkManager, always running WidgetUpdateWorker: one hourly
 * periodic job and on-demand one-time jobs. Each kind is enqueued as unique work under its own
 * fixed name, so repeat calls replace or keep the queued job instead of stacking copies. Both
 * kinds take their network type from the caller's mapper and use the same exponential backoff.
 * Each also carries a tag, which cancelScheduledWork uses to stop both at once.
 */
package ru.pelraro.search.portalwidget.widget_updater

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ru.pelraro.util.log.Log

/**
 * Регулирует обновления Portal виджета с помощью [WidgetUpdateWorker].
 * Создает периодические обноврабовщики для регулярного обновления
 * и одноразовые обноврабовщики для оперативого обновления
 */
internal class WidgetUpdateScheduler {
    /**
     * Включить обновление виджета раз в [WORK_REQUEST_PERIOD_MINUTES] минут
     */
    fun schedulePeriodicUpdate(
        context: Context,
        requiredNetworkTypeMapper: () -> NetworkType
    ) {
        // The mapper is invoked only once, here, so the network type is fixed into this request
        // and a later change applies only after rescheduling. On retry, exponential backoff from
        // 30000 ms gives delays of about 30 s, then 60 s, then 120 s.
        val workRequest: PeriodicWorkRequest = PeriodicWorkRequestBuilder<WidgetUpdateWorker>(
            WORK_REQUEST_PERIOD_MINUTES, TimeUnit.MINUTES
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(requiredNetworkTypeMapper())
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
            .addTag(PERIODIC_TAG)
            .build()
        log.d("Scheduling new periodic work")
        // REPLACE cancels any periodic work already queued under this name and enqueues the new
        // request, so each call restarts the 60-minute cycle with the current constraints.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            PERIODIC_WORK_REQUEST_NAME, ExistingPeriodicWorkPolicy.REPLACE, workRequest
        )
    }

    /**
     * Запланировать разовое обновление виджета
     * @param shouldKeepExisting оставить уже запланированное разовое обновление, если оно есть
     */
    fun scheduleOneTimeUpdate(
        context: Context,
        requiredNetworkTypeMapper: () -> NetworkType,
        shouldKeepExisting: Boolean = true
    ) {
        val workRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<WidgetUpdateWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(requiredNetworkTypeMapper())
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
            .addTag(ONE_TIME_TAG)
            .build()
        log.d("Scheduling new one time work")
        // With KEEP, an unfinished job under this name stays and the new request is dropped; with
        // REPLACE, the old job is cancelled in favour of this one.
        WorkManager.getInstance(context).enqueueUniqueWork(
            ONE_TIME_UPDATE_WORK_REQUEST_NAME,
            if (shouldKeepExisting) ExistingWorkPolicy.KEEP else ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    fun cancelScheduledWork(context: Context) {
        WorkManager.getInstance(context).apply {
            // Cancelling by tag rather than by unique name reaches every job this class enqueues,
            // since each carries one of these two tags.
            cancelAllWorkByTag(PERIODIC_TAG)
            cancelAllWorkByTag(ONE_TIME_TAG)
        }
    }

    companion object {
        // частота исполнения воркера - 1 час
        private const val WORK_REQUEST_PERIOD_MINUTES = 60L
        private const val PERIODIC_WORK_REQUEST_NAME = "PeriodicWidgetUpdateWorker"
        private const val ONE_TIME_UPDATE_WORK_REQUEST_NAME = "OneTimeWidgetUpdateWorker"
        private const val PERIODIC_TAG: String = "4144"
        private const val ONE_TIME_TAG: String = "4145"

        private val log = Log.getLog("WidgetUpdateScheduler")
    }
}
