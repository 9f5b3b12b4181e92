/*
 * Reads WorkManager's internal database to list running and scheduled WorkSpecs and to map them to
 * the JobScheduler ids they were given.
 */
package ru.pelraro.util.work

import android.content.Context
import androidx.work.WorkManager
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId
import ru.pelraro.util.log.Log

class DefaultWorkManagerWrapper(applicationContext: Context) : WorkManagerWrapper {
    /**
     * Cast to WorkManagerImpl to reach its database, and fetched lazily on first access.
     */
    private val workManager: WorkManagerImpl by lazy { WorkManager.getInstance(applicationContext) as WorkManagerImpl }

    override fun getSystemIds(work: List<WorkSpec>): List<Int> {
        return workDatabase
            .systemIdInfoDao()
            .run {
                // Work with no stored system id record is dropped, so the result can be shorter
                // than the input.
                work
                    .mapNotNull { getSystemIdInfo(it.generationalId()) }
                    .map { it.systemId }
            }
    }

    override fun getRunningWork(): List<WorkSpec> = workDatabase
        .workSpecDao()
        .getRunningWork()

    override fun getScheduledWork(): List<WorkSpec> = workDatabase
        .workSpecDao()
        .getScheduledWork()

    @Suppress("DEPRECATION")
    private val workDatabase: WorkDatabase
        get() = workManager.workDatabase

    private companion object {
        private val log = Log.getLog("WorkManagerWrapper")
    }
}
