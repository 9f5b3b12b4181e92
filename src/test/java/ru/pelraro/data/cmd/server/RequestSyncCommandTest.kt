/*
 * Runs RequestSyncCommand against a WorkManagerImpl built on an in-memory work database, then
 * reads the stored WorkSpec rows back by unique work name. Every executor runs tasks on the
 * calling thread, so each enqueue is stored by the time the command returns, and states such as
 * BLOCKED stay visible. Installing this instance as WorkManagerImpl's delegate makes
 * WorkManager.getInstance return it; tearDown removes it so tests do not share it.
 */
package ru.pelraro.data.cmd.server

import android.accounts.Account
import android.content.ContentResolver
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.sync.OfflineSyncWorker
import ru.pelraro.logic.sync.PollLocalPushesWorker
import ru.pelraro.logic.sync.SyncSystemContactsWorker
import ru.pelraro.march.internal.work.CustomWorkerParameters

/**
 * Sync requests for the authorities without a sync adapter: the offline sync goes to
 * OfflineSyncWorker (one chain per account, the sync bundle with its account as input, expedited when asked),
 * the device contacts to SyncSystemContactsWorker with the account, the local push check to a periodic
 * PollLocalPushesWorker with the caller's period, which the cancel command stops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestSyncCommandTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Runs each task at once on the caller's thread; used as both WorkManager executors and for
     * the database, so every write has finished before the next line.
     */
    private val direct = Executor { it.run() }
    private val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
    private val taskExecutor = WorkManagerTaskExecutor(direct)
    private val db = WorkDatabase.create(app, direct, true)
    /** WorkManager without schedulers: requests are stored, never run. */
    private val workManager = WorkManagerImpl(app, config, taskExecutor, db, emptyList(),
        Processor(app, config, taskExecutor, db, emptyList())).also { WorkManagerImpl.setDelegate(it) }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        db.close()
    }

    /**
     * Finds the unique chain by name and maps each WorkInfo to its full WorkSpec, which holds what
     * WorkInfo lacks: worker class, input data, expedited flag and interval.
     */
    private fun specs(name: String): List<WorkSpec> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()
            .map { db.workSpecDao().getWorkSpec(it.id.toString())!! }

    /**
     * period is in seconds for the local push check and defaults to 0 where no period applies.
     */
    private fun request(account: Account?, authority: String, extras: Bundle, period: Long = 0) {
        RequestSyncCommand(app, RequestSyncCommand.Params(account, authority, extras, period)).onExecute(null)
    }

    @Test
    fun offlineSyncRunsTheBundleInOfflineSyncWorkerQueuedPerAccount() {
        val account = Account("user@example.com", "com.my.mail")
        val forced = Bundle().apply {
            putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            putLong("sync_folder_extra", 5L)
        }
        // Both requests for one account join one unique chain: the expedited first is enqueued
        // ready and the second waits behind it as BLOCKED.
        request(account, "com.my.mailbox.offline", forced)
        request(account, "com.my.mailbox.offline", Bundle())

        // The unique name is the worker prefix followed by the account name, so another account
        // has its own chain, here empty.
        val specs = specs("OfflineSyncWorkerUniqueIduser@example.com")
        assertEquals(2, specs.size)
        assertTrue(specs.all { it.workerClassName == OfflineSyncWorker::class.java.name })
        val first = specs.single { it.expedited }
        val extras = CustomWorkerParameters.fromData(OfflineSyncWorker.Params(), first.input).extra!!.value()
        assertEquals(account, extras.getParcelable<Account>("bundle_account"))
        assertEquals(5L, extras.getLong("sync_folder_extra"))
        // The account is put into the worker input but not written back into the caller's bundle.
        assertFalse(forced.containsKey("bundle_account"))
        assertEquals(WorkInfo.State.BLOCKED, specs.single { !it.expedited }.state)
        assertTrue(specs("OfflineSyncWorkerUniqueIdother@example.com").isEmpty())
    }

    @Test
    fun deviceContactsAreWrittenBySyncSystemContactsWorkerWithTheAccount() {
        val account = Account("user@example.com", "com.my.mail")
        request(account, "com.android.contacts", Bundle())

        val spec = specs("SyncSystemContactsWorkerUniqueIduser@example.com").single()
        assertEquals(SyncSystemContactsWorker::class.java.name, spec.workerClassName)
        val extras = CustomWorkerParameters.fromData(SyncSystemContactsWorker.Params(), spec.input).extra!!.value()
        assertEquals(account, extras.getParcelable<Account>("bundle_account"))
    }

    @Test
    fun localPushCheckIsPeriodicWithTheGivenPeriodAndCancelled() {
        request(null, "com.my.mail.local_pushes", Bundle(), 3600)
        // The 7200 request replaces the 3600 one: the chain still holds one spec, with an interval
        // of 7200 s, that is 7,200,000 ms.
        request(null, "com.my.mail.local_pushes", Bundle(), 7200)

        val spec = specs("PollLocalPushesWorkerUniqueId").single()
        assertEquals(PollLocalPushesWorker::class.java.name, spec.workerClassName)
        assertEquals(TimeUnit.SECONDS.toMillis(7200), spec.intervalDuration)

        // Cancelling marks the stored periodic work CANCELLED; its spec remains readable.
        CancelSyncLocalPushesCommand(app).onExecute(null)
        assertEquals(WorkInfo.State.CANCELLED, specs("PollLocalPushesWorkerUniqueId").single().state)
    }
}
