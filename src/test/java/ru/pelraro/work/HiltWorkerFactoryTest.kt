/*
 * Asks the worker factory in the application's WorkManager configuration to create each listed
 * worker by class name. The parameters are hand-built, with empty input data, no tags, and
 * progress and foreground updaters that only return unfinished futures. A worker counts as created
 * when the factory returns an instance of that class. It also counts when construction threw a
 * RuntimeException from inside that class's constructor.
 */
package ru.pelraro.work

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.MailApplication

/**
 * The app's WorkManager configuration creates every Hilt worker (workers with injected constructor parameters
 * have no (Context, WorkerParameters) constructor, so only the Hilt worker factory's map can build them).
 */
@RunWith(RobolectricTestRunner::class)
class HiltWorkerFactoryTest {

    /**
     * These are fully qualified names, matched both against the name passed to createWorker and
     * against the class name of the returned worker.
     */
    private val workers = listOf(
        "ru.pelraro.logic.gamification.GamificationNotifyWorker",
        "ru.pelraro.logic.sendmessage.SendMailWorker",
        "ru.pelraro.addressbook.backup.SystemContactsBackupWorker",
        "ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker",
        "ru.pelraro.logic.navigation.restoreauth.ReturnWorker",
        "ru.pelraro.logic.shrink.service.ShrinkWorker",
        "ru.pelraro.logic.sync.CheckInstalledPackagesWorker",
        "ru.pelraro.logic.sync.OfflineSyncWorker",
        "ru.pelraro.logic.sync.PollLocalPushesWorker",
        "ru.pelraro.logic.sync.PushFolderSyncWorker",
        "ru.pelraro.logic.sync.SendRadarLogsWorker",
        "ru.pelraro.logic.sync.SyncCancelledTransactionsWorker",
        "ru.pelraro.logic.sync.SyncSystemContactsWorker",
        "ru.pelraro.survey.network.SendSurveyResultsWorker",
        "ru.pelraro.util.analytics.storage.StorageAnalyticWorker",
        "ru.pelraro.util.background.StartServiceWorker",
        "ru.pelraro.util.push.PushTokenCheckWorker",
        "ru.pelraro.util.push.SendAllPongRequestWorker",
        "ru.pelraro.util.push.SendPongWorker",
        "ru.pelraro.util.push.SyncPortalAppNotificationsWorker",
        "ru.pelraro.util.push.UpdateOrderStatusWorker",
        "ru.pelraro.util.push.UpdatePaymentMetaWorker",
        "ru.pelraro.util.push.notification.snooze.SnoozeNotificationWorker",
        "ru.pelraro.util.push.remote_exec.RemoteExecutionWorker",
    )

    @Test
    fun theAppsWorkerFactoryCreatesEveryHiltWorker() {
        // The cast only succeeds when Robolectric starts the app's own application class, which
        // supplies workManagerConfiguration.
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val factory = app.workManagerConfiguration.workerFactory
        // One single-thread executor serves as both the background executor and the task executor
        // in every worker's parameters.
        val executor = Executors.newSingleThreadExecutor()
        for (name in workers) {
            // A fresh random id is used for each worker, and both counts start at zero. The
            // factory under test is passed in as the worker factory.
            val params = WorkerParameters(
                UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
                executor, WorkManagerTaskExecutor(executor), factory,
                ProgressUpdater { _, _, _ -> SettableFuture.create() },
                ForegroundUpdater { _, _, _ -> SettableFuture.create() }
            )
            // The catch returns the name only if some stack frame is an <init> of a class whose
            // name starts with it, such as ru.pelraro.logic.sync.OfflineSyncWorker.<init>, which
            // also admits nested classes. Any other RuntimeException gives null.
            val created = try {
                // A null from createWorker passes through the safe calls as null and fails the
                // assertion for that name.
                factory.createWorker(app, name, params)?.javaClass?.name
            } catch (e: RuntimeException) {
                // Six workers read their input data in the constructor: reaching it is what counts here.
                e.stackTrace.firstOrNull { it.methodName == "<init>" && it.className.startsWith(name) }?.let { name }
            }
            // Comparing names rather than classes lets the list avoid any compile-time reference
            // to the worker classes.
            assertEquals(name, created)
        }
    }
}
