/*
 * Turns the periodic contact export on or off and keeps its scheduled work in step with the flag
 * in ContactsBackupPrefs. Turning on sets the flag and schedules a periodic, network-constrained
 * job. Turning off clears the flag and cancels that job by the same unique id. Reschedule rebuilds
 * the job only while the flag is set. Each build reads the current period from configuration and
 * stores it in prefs, and getLastContactsBackupPeriodInHours later reports that stored value.
 */
package ru.pelraro.addressbook.backup

import java.util.concurrent.TimeUnit
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkRequest.ExistingWorkRule
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log

class SystemContactsBackuperImpl(
    private val prefs: ContactsBackupPrefs,
    private val workScheduler: WorkScheduler,
    private val configRepo: ConfigurationRepository,
) : SystemContactsBackuper {

    override fun getLastContactsBackupPeriodInHours() = prefs.lastBackupPeriod

    override fun isTurnedOn(): Boolean = prefs.isTurnedOn

    /**
     * Uses REPLACE where turnOnExport uses KEEP; while the flag is off nothing is scheduled.
     */
    override fun reschedule() {
        if (prefs.isTurnedOn) {
            log.d("Contact export reschedule")
            workScheduler.schedule(buildWorkRequest(ExistingWorkRule.REPLACE))
        }
    }

    override fun turnOffExport() {
        log.d("Contact export turning off")
        prefs.isTurnedOn = false
        // This is the same id string that buildWorkRequest gives to WorkRequest.Builder.
        workScheduler.cancelById("SystemContactUploadWorkerUniqueId")
    }

    override fun turnOnExport() {
        log.d("Contact export turning on")
        prefs.isTurnedOn = true
        workScheduler.schedule(buildWorkRequest(ExistingWorkRule.KEEP))
    }

    private fun buildWorkRequest(existingWorkRule: ExistingWorkRule): WorkRequest {
        val period = configRepo.configuration.contactsExportConfig.periodInHours
        // Written before the request is built and scheduled, so prefs hold the period of the last
        // request built even if scheduling then fails.
        prefs.lastBackupPeriod = period
        log.d("Schedule contact export worker with period: $period hours")

        return WorkRequest.Builder(
            SystemContactsBackupWorker::class.java,
            "SystemContactUploadWorkerUniqueId"
        )
            .initialDelay(10, TimeUnit.SECONDS)
            .existingWorkRule(existingWorkRule)
            .period(period.toLong(), TimeUnit.HOURS)
            .constraints(WorkRequest.Constraints.NETWORK)
            .build()
    }

    companion object {
        private val log = Log.getLog("SystemContactsBackuper")
    }
}
