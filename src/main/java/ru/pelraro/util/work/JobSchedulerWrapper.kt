/*
 * Narrow view of JobScheduler used to find and cancel jobs.
 */
package ru.pelraro.util.work

interface JobSchedulerWrapper {
    fun getPendingJobIds(): List<Int>
    fun cancelJob(jobId: Int)
    fun cancelAll()
}
