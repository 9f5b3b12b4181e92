/*
 * Runs when scheduling throws. It gathers running and scheduled WorkSpecs from WorkManagerWrapper,
 * compares their system ids with JobSchedulerWrapper's pending ids, acts through
 * JobSchedulerWrapper, and then reports the counts to analytics. The primary constructor takes
 * both wrappers so they can be replaced, and the secondary one builds the default wrappers from a
 * context.
 */
package ru.pelraro.util.work

import android.content.Context
import androidx.core.util.Consumer
import androidx.work.impl.model.WorkSpec
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.util.log.Log

/*
 *  Handles failures to schedule work: cancels pending JobScheduler jobs that are not known to WorkManager,
 *  or all jobs if there are no such stale jobs, and reports the event to analytics.
 */
class WorkaroundSchedulingExceptionHandler(
        private val analyticsProvider: Provider<MailAppAnalytics>,
        private val workManager: WorkManagerWrapper,
        private val jobScheduler: JobSchedulerWrapper) : Consumer<Throwable> {

    constructor(applicationContext: Context, analyticsProvider: Provider<MailAppAnalytics>) : this(
            analyticsProvider = analyticsProvider,
            workManager = DefaultWorkManagerWrapper(applicationContext),
            jobScheduler = DefaultJobSchedulerWrapper(applicationContext))

    private fun findStaleJobIds(unfinishedWork: List<WorkSpec>): List<Int> {
        val pendingJobIds = jobScheduler.getPendingJobIds()
        log.d("Pending job: ${pendingJobIds.size}")
        // With no pending jobs nothing can be stale, so the database lookup is skipped and the
        // caller falls through to cancelAll.
        if (pendingJobIds.isEmpty()) return emptyList()

        val systemJobIds = workManager.getSystemIds(unfinishedWork)
        log.d("Valid job: ${systemJobIds.size}")

        // Example: pending ids [3, 7, 9] with system ids [3, 9] give [7].
        return pendingJobIds
                .filter { jobId -> !systemJobIds.contains(jobId) }
    }

    override fun accept(throwable: Throwable) {
        log.e("Failed to schedule work", throwable)
        val runningWork = workManager.getRunningWork()
        val scheduledWork = workManager.getScheduledWork()
        log.d("Running work: ${runningWork.size}")
        log.d("Scheduled work: ${scheduledWork.size}")

        // Both lists are checked together, so a job id owned by either running or scheduled work
        // counts as valid.
        val staleJobs = findStaleJobIds(runningWork + scheduledWork)
        log.d("Stale job: ${staleJobs.size}")

        if (staleJobs.isNotEmpty()) {
            log.w("Cancel stale work")
            staleJobs.forEach { jobScheduler.cancelJob(it) }
        } else {
            log.w("Cancel all work")
            jobScheduler.cancelAll()
        }
        // Reported after cancelling, using counts taken before it.
        analyticsProvider.get().onWorkManagerLimitExceeded(runningWork.size, scheduledWork.size)
    }

    private companion object {
        private val log = Log.getLog("SchedulingExceptionHandler")
    }
}
