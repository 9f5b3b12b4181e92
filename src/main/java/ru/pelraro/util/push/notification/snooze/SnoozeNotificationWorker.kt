/*
 * Shows a snoozed calendar notification as a background job. doWork rebuilds the calendar push
 * from the worker's input data, then hands it to NotificationHandlerImpl, using a
 * BaseNotificationHandler as the icon provider. It waits for the handler's result and maps it to a
 * WorkManager outcome.
 */
package ru.pelraro.util.push.notification.snooze

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import ru.pelraro.kit.result.tools.Result as KitResult
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.BaseNotificationHandler
import ru.pelraro.util.push.NotificationHandlerImpl
import ru.pelraro.util.push.notification.toCalendarNotificationPush

@HiltWorker
class SnoozeNotificationWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        LOG.d("Start work")

        val inputData = inputData
        val calendarPush = inputData.toCalendarNotificationPush() ?: run {
            LOG.e("CalendarNotificationPush is not present in inputData")
            // Returns success even though nothing was shown, so WorkManager does not retry input
            // that cannot be parsed.
            return Result.success()
        }

        val notificationIconProvider = BaseNotificationHandler(applicationContext)

        val result = NotificationHandlerImpl(applicationContext, notificationIconProvider)
            .showCalendarNotification(calendarPush)
            .await()
            .asResult()

        // Any result other than Success, including an unexpected kind, ends the work as failure
        // and is not retried.
        return when (result) {
            is KitResult.Success -> {
                // The push's hash code is appended to UNIQUE_ID so that log lines can be told
                // apart per push.
                LOG.d("Work: $UNIQUE_ID${calendarPush.hashCode()} is success")
                Result.success()
            }
            is KitResult.Failure -> {
                LOG.w("Work: $UNIQUE_ID${calendarPush.hashCode()} is failure")
                Result.failure()
            }
            else -> {
                LOG.w("Work: $UNIQUE_ID${calendarPush.hashCode()} is failure")
                Result.failure()
            }
        }
    }

    companion object {
        const val UNIQUE_ID = "SnoozeNotificationWorker"

        private val LOG = Log.getLog(UNIQUE_ID)
    }
}
