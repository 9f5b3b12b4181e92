/*
 * Talks to the system JobScheduler for WorkManager. It lists the pending job ids that belong to
 * WorkManager's SystemJobService and cancels jobs by id or all at once. Every error is logged and
 * swallowed.
 */
package ru.pelraro.util.work

import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.work.impl.background.systemjob.SystemJobService
import ru.pelraro.util.log.Log

class DefaultJobSchedulerWrapper(private val applicationContext: Context) : JobSchedulerWrapper {
    /**
     * Resolved lazily on first use, so constructing the wrapper does not touch the system service.
     */
    private val jobScheduler: JobScheduler by lazy {
        applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }

    override fun getPendingJobIds(): List<Int> {
        return try {
            val allPendingJobs = jobScheduler.allPendingJobs
            // Only jobs bound to SystemJobService are kept; jobs scheduled for other services in
            // the app are ignored.
            val name = ComponentName(applicationContext, SystemJobService::class.java)
            allPendingJobs
                    .filter { it.service == name }
                    .map { it.id }
        } catch (any: Throwable) {
            // JobScheduler's getAllPendingJobs() is not reliable on some devices
            log.e("getAllPendingJobs() is not reliable on this device.", any)
            // On failure callers see an empty list, the same as having no pending jobs.
            emptyList()
        }
    }

    override fun cancelJob(jobId: Int) {
        try {
            jobScheduler.cancel(jobId)
        } catch (any: Throwable) {
            log.e("Exception while trying to cancel job ($jobId)", any)
        }
    }

    override fun cancelAll() {
        try {
            jobScheduler.cancelAll()
        } catch (any: Throwable) {
            log.e("Exception while trying to cancel all job", any)
        }
    }

    private companion object {
        private val log = Log.getLog("JobSchedulerManager")
    }
}
