/*
 * A `WorkSchedulerImpl` is built on a `WorkManagerImpl` whose executors run each task on the
 * calling thread. Every `schedule` call is therefore finished in the database by the time it
 * returns. The network type is read from the mutable `networkType` through a lambda, so its value
 * at the moment of each `schedule` call decides what a new request carries. `ids` lists the work
 * infos under a unique name, and `spec` reads the stored WorkSpec to check constraints, initial
 * delay and interval.
 */
package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Background jobs go to WorkManager under their unique id: constraints (network type from the
 * app's current requirement), delay and the rule for an already queued job are applied; periodic
 * jobs treat APPEND as REPLACE.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WorkSchedulerImplTest {

    /**
     * It only has to exist as the worker class named by the requests. It is never run, because of
     * the delays and constraints.
     */
    class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork() = Result.success()
    }

    private val app = RuntimeEnvironment.getApplication()
    /** The device's WorkManager, on an in-memory database and running its tasks at once. */
    private val workManager: WorkManager = Executor { it.run() }.let { direct ->
        val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        WorkManagerImpl(app, config, WorkManagerTaskExecutor(direct), true)
    }
    /**
     * This is the requirement at the first `schedule`. The test changes it before the second call
     * to show which call's request was kept.
     */
    private var networkType = NetworkType.UNMETERED
    private val scheduler = WorkSchedulerImpl(workManager) { networkType }

    private fun ids(name: String) = scheduler.getWorkInfosForUniqueWork(name)
    /**
     * The `!!` makes a missing WorkSpec fail the test instead of letting a null through.
     */
    private fun spec(id: UUID) = (workManager as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(id.toString())!!

    @Test
    fun oneTimeJobKeepsQueuedCopyAndCarriesConstraints() {
        val request = WorkRequest.Builder(SyncWorker::class.java, "prefetch")
            .constraints(WorkRequest.Constraints.NETWORK, WorkRequest.Constraints.CHARGING)
            .initialDelay(5, TimeUnit.MINUTES)
            .existingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
            .build()

        scheduler.schedule(request)
        // With KEEP, the second request is dropped because a job is already queued under
        // "prefetch". The stored network type stays UNMETERED, not CONNECTED.
        networkType = NetworkType.CONNECTED
        scheduler.schedule(request)

        // `single()` asserts that exactly one job exists under the name after two `schedule`
        // calls.
        val queued = ids("prefetch").single()
        val spec = spec(queued.id)
        assertEquals(NetworkType.UNMETERED, spec.constraints.requiredNetworkType)
        assertTrue(spec.constraints.requiresCharging())
        // 5 minutes gives an initial delay of 300000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(5), spec.initialDelay)

        // The job is cancelled by its unique name. It stays listed, now in the CANCELLED state.
        scheduler.cancelById("prefetch")
        assertEquals(WorkInfo.State.CANCELLED, ids("prefetch").single().state)
    }

    @Test
    fun periodicJobAppendReplacesTheQueuedOne() {
        val request = WorkRequest.Builder(SyncWorker::class.java, "contacts-sync")
            .period(1, TimeUnit.HOURS)
            .existingWorkRule(WorkRequest.ExistingWorkRule.APPEND)
            .build()

        scheduler.schedule(request)
        val first = ids("contacts-sync").single().id
        // For this periodic request, APPEND acts as REPLACE: the queued job is replaced rather
        // than chained.
        scheduler.schedule(request)

        val infos = ids("contacts-sync")
        // Only one job may be ENQUEUED, and its id must differ from the first job's, which shows a
        // new job took its place. Older entries may still be listed in other states.
        assertEquals(1, infos.count { it.state == WorkInfo.State.ENQUEUED })
        assertNotEquals(first, infos.single { it.state == WorkInfo.State.ENQUEUED }.id)
        // 1 hour gives an interval of 3600000 ms, so the replacement keeps the requested period.
        assertEquals(TimeUnit.HOURS.toMillis(1), spec(infos.single { it.state == WorkInfo.State.ENQUEUED }.id).intervalDuration)
    }
}
