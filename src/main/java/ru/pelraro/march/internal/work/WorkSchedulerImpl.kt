/*
 * Turns the library's own WorkRequest description into androidx WorkManager requests and enqueues
 * them as unique work, then maps WorkManager status back into the library's WorkInfo. schedule
 * picks the periodic or one-time path. Both paths share toConstraints and key each enqueue by
 * workRequest.uniqueId, so cancelById and getWorkInfosForUniqueWork reach that work by the same
 * name. The only state is the injected WorkManager and the network-type supplier.
 */
package ru.pelraro.march.internal.work

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkInfo as AndroidxWorkInfo

internal class WorkSchedulerImpl @JvmOverloads constructor(
    private val workManager: WorkManager,
    private val requiredNetworkTypeMapper: () -> NetworkType = { NetworkType.CONNECTED }
) : WorkScheduler {
    override fun cancelAll() {
        workManager.cancelAllWork()
    }

    override fun cancelById(workId: String) {
        workManager.cancelUniqueWork(workId)
    }

    // get() blocks the calling thread until WorkManager's future completes, and any failure
    // surfaces as an exception from get(); a name with no work yields an empty list.
    override fun getWorkInfosForUniqueWork(uniqueName: String): List<WorkInfo> =
        workManager
            .getWorkInfosForUniqueWork(uniqueName)
            .get()
            .map { workInfo -> toWorkInfo(workInfo) }

    override fun schedule(workRequest: WorkRequest) {
        if (workRequest.isPeriodic) {
            enqueuePeriodic(workRequest)
        } else {
            enqueueOneTime(workRequest)
        }
    }

    // Here the initial delay is always set, even when zero, whereas the one-time path sets it only
    // when positive; the flex interval goes straight to the builder.
    private fun enqueuePeriodic(workRequest: WorkRequest) {
        val periodicWorkRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            workRequest.workerClass,
            workRequest.period,
            workRequest.periodTimeUnit,
            workRequest.flexInterval,
            workRequest.flexIntervalUnit
        ).setInitialDelay(workRequest.initialDelay, workRequest.initialDelayUnit)
            .setConstraints(toConstraints(workRequest.constraints))
            .setInputData(workRequest.data)
            .apply {
                if (workRequest.isBackoffSet) {
                    setBackoffCriteria(
                        workRequest.backoffPolicy,
                        workRequest.backoffTime,
                        workRequest.backoffTimeUnit
                    )
                }
            }.build()

        // Only KEEP maps to KEEP; every other rule, APPEND and APPEND_OR_REPLACE included, becomes
        // REPLACE, which replaces existing periodic work with the same uniqueId.
        val existingWorkPolicy = when (workRequest.existingWorkRule) {
            WorkRequest.ExistingWorkRule.KEEP -> ExistingPeriodicWorkPolicy.KEEP
            WorkRequest.ExistingWorkRule.REPLACE -> ExistingPeriodicWorkPolicy.REPLACE
            else -> {
                ExistingPeriodicWorkPolicy.REPLACE
            }
        }

        workManager.enqueueUniquePeriodicWork(
            workRequest.uniqueId,
            existingWorkPolicy,
            periodicWorkRequest
        )
    }

    private fun enqueueOneTime(workRequest: WorkRequest) {
        val oneTimeWorkRequest = OneTimeWorkRequest.Builder(workRequest.workerClass)
            .setConstraints(toConstraints(workRequest.constraints))
            .setInputData(workRequest.data)
            .apply {
                // A zero or negative delay leaves the builder's default of no delay.
                if (workRequest.initialDelay > 0) {
                    setInitialDelay(
                        workRequest.initialDelay,
                        workRequest.initialDelayUnit
                    )
                }

                if (workRequest.isBackoffSet) {
                    setBackoffCriteria(
                        workRequest.backoffPolicy,
                        workRequest.backoffTime,
                        workRequest.backoffTimeUnit
                    )
                }
            }.build()

        // This when lists all four rules without an else, so adding a rule to ExistingWorkRule
        // fails compilation until it is mapped here.
        val existingWorkPolicy = when (workRequest.existingWorkRule) {
            WorkRequest.ExistingWorkRule.KEEP -> ExistingWorkPolicy.KEEP
            WorkRequest.ExistingWorkRule.REPLACE -> ExistingWorkPolicy.REPLACE
            WorkRequest.ExistingWorkRule.APPEND -> ExistingWorkPolicy.APPEND
            WorkRequest.ExistingWorkRule.APPEND_OR_REPLACE -> ExistingWorkPolicy.APPEND_OR_REPLACE
        }
        workManager.enqueueUniqueWork(
            workRequest.uniqueId,
            existingWorkPolicy,
            oneTimeWorkRequest
        )
    }

    // Starts from the builder's defaults, and each listed flag switches on one requirement; an
    // empty list gives unconstrained work, and a repeated flag just sets the same requirement
    // again. Example: [NETWORK, CHARGING] gives the mapper's network type plus requires-charging.
    private fun toConstraints(workConstraints: List<WorkRequest.Constraints>): Constraints {
        return Constraints.Builder().apply {
            workConstraints.forEach { constraints ->
                when (constraints) {
                    WorkRequest.Constraints.NETWORK -> setRequiredNetworkType(
                        requiredNetworkTypeMapper()
                    )
                    WorkRequest.Constraints.NOT_LOW_BATTERY -> setRequiresBatteryNotLow(true)
                    WorkRequest.Constraints.CHARGING -> setRequiresCharging(true)
                    WorkRequest.Constraints.IDLE -> setRequiresDeviceIdle(true)
                    WorkRequest.Constraints.NOT_LOW_STORAGE -> setRequiresStorageNotLow(true)
                }
            }
        }.build()
    }

    // Only id, state, tags and run attempt count are copied; output data and progress are not
    // carried over.
    private fun toWorkInfo(info: AndroidxWorkInfo): WorkInfo {
        return WorkInfo(
            id = info.id,
            state = info.state.toMarchWorkInfoState(),
            tags = info.tags,
            runAttemptCount = info.runAttemptCount
        )
    }

    // This one-to-one mapping has no else branch, so a state added on either side shows up as a
    // compile error here.
    private fun AndroidxWorkInfo.State.toMarchWorkInfoState(): WorkInfo.State {
        return when (this) {
            AndroidxWorkInfo.State.ENQUEUED -> WorkInfo.State.ENQUEUED
            AndroidxWorkInfo.State.RUNNING -> WorkInfo.State.RUNNING
            AndroidxWorkInfo.State.SUCCEEDED -> WorkInfo.State.SUCCEEDED
            AndroidxWorkInfo.State.FAILED -> WorkInfo.State.FAILED
            AndroidxWorkInfo.State.BLOCKED -> WorkInfo.State.BLOCKED
            AndroidxWorkInfo.State.CANCELLED -> WorkInfo.State.CANCELLED
        }
    }
}
