/*
 * Uses the app's own MailApplication and its push component. Payloads go into the transport whose
 * type is GCM, and the results are read from WorkManager's unique work and from the
 * NotificationManager shadow. The first test checks that each payload type enqueues work under its
 * unique name, tagged with the expected worker class. The calendar tests check a posted
 * notification's title, once from a push and once from running the snooze worker directly with the
 * push's own data. notifiedTitles polls for posted notifications before reading them.
 */
package ru.pelraro.util.push

import android.app.Notification
import android.app.NotificationManager
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.util.push.calendar.CalendarNotificationPush
import ru.pelraro.util.push.calendar.MLPushSubType
import ru.pelraro.util.push.calendar.MLPushType
import ru.pelraro.util.push.calendar.Type
import ru.pelraro.util.push.notification.snooze.SnoozeNotificationWorker
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker

/**
 * A push handed to a transport's entry point starts the worker of its type (remote command, payment meta,
 * order status, the new letter's pong); a calendar push is notified, and again when its snooze worker runs.
 */
@RunWith(RobolectricTestRunner::class)
class PushTransportWorkersTest {

    @Test
    fun eachPushTypeStartsItsWorker() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // first fails if no registered transport has the GCM type.
        val transport = app.pushComponent.pushMessagesTransports.first { it.pushMessageType == PushType.GCM }
        // Fields the mail-bound payloads share: account, message id 17, thread and folder.
        val login = mapOf("login" to "ann@mail.example", "msgid" to "17", "thread_id" to "t17", "folder_id" to "0")
        // The command payload carries no account fields.
        transport.onMessageReceived(mapOf("type" to "command", "action" to "CHANGE_TRANSPORT", "transport" to "IMAP"), "1", null)
        transport.onMessageReceived(login + mapOf("type" to "payment", "meta_type" to "MailRuBill", "index" to "0", "fields" to "{}"), "2", null)
        transport.onMessageReceived(login + mapOf("type" to "order", "order_status" to "sent", "extend_status" to ""), "3", null)
        // The test checks only that pong work was enqueued under its name, not what the worker
        // sends to the ack URL.
        transport.onMessageReceived(login + mapOf("type" to "mail", "ack_url" to "http://127.0.0.1:9/pong"), "4", null)

        val workManager = WorkManager.getInstance(app)
        // Order-status work is unique per message: its name is the worker's uniqueId followed by
        // the msgid 17 from the login fields.
        for ((name, worker) in listOf(RemoteExecutionWorker.uniqueId to RemoteExecutionWorker::class,
                UpdatePaymentMetaWorker.uniqueId to UpdatePaymentMetaWorker::class,
                UpdateOrderStatusWorker.uniqueId + "17" to UpdateOrderStatusWorker::class,
                "SendPongWorkerUniqueId" to SendPongWorker::class)) {
            // Work tags include the worker class name. Only tags starting with "ru." are compared,
            // and the unique name serves as the failure message.
            assertEquals(name, listOf(worker.java.name), workManager.getWorkInfosForUniqueWork(name).get()
                .flatMap { it.tags }.filter { it.startsWith("ru.") })
        }
    }

    /**
     * One push serves both calendar tests; its title "Standup" is what the posted notification
     * must show.
     */
    private val push = CalendarNotificationPush("1", 0, "ann@mail.example", "Standup", "In 10 minutes",
        "https://calendar.example/event?uid=e1", "", emptyList(), Type.UNKNOWN, MLPushType.EVENT, MLPushSubType.UNKNOWN,
        null, null, null, null)

    @Test
    fun calendarPushIsNotified() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // The push travels as its toData JSON, under the key the transport reads for calendar
        // payloads.
        val json = push.toData().getString(CalendarNotificationPush.CALENDAR_NOTIFICATION_PUSH)!!
        app.pushComponent.pushMessagesTransports.first { it.pushMessageType == PushType.GCM }
            .onMessageReceived(mapOf("type" to "calendar", CalendarNotificationPush.CALENDAR_NOTIFICATION_PUSH to json), "5", null)
        assertEquals(listOf("Standup"), notifiedTitles(app))
    }

    /** The snooze action schedules SnoozeNotificationWorker with the push's toData; its run posts the push again. */
    @Test
    fun snoozedCalendarPushIsNotifiedAgain() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val executor = Executors.newSingleThreadExecutor()
        // The parameters are built by hand so that doWork runs directly with the push's data, not
        // through WorkManager. The progress and foreground updaters return futures that are never
        // set.
        val params = WorkerParameters(UUID.randomUUID(), push.toData(), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), app.workManagerConfiguration.workerFactory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        // doWork runs inside runBlocking and must return success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { SnoozeNotificationWorker(app, params).doWork() })
        assertEquals(listOf("Standup"), notifiedTitles(app))
    }

    private fun notifiedTitles(app: MailApplication): List<String> {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Polls up to 50 times at 100 ms, about five seconds in all, until something is posted;
        // after that it returns whatever is there, possibly an empty list.
        for (i in 0 until 50) if (notifications.allNotifications.isEmpty()) Thread.sleep(100)
        return notifications.allNotifications.map { "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}" }
    }
}
