/*
 * Runs the contact backup as a Hilt-injected coroutine worker. It checks the READ_CONTACTS
 * permission first, then the export switch from a SystemContactsBackuper, and only after both asks
 * ContactDataManager to upload. A missing permission and a disabled switch both end the run as
 * success. A disabled switch also cancels the work with the unique id
 * SystemContactUploadWorkerUniqueId.
 */
package ru.pelraro.addressbook.backup

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kit.result.tools.Result as KitResult
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class SystemContactsBackupWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val contactDataManagerProvider: Provider<ContactDataManager>,
    private val analyticsProvider: Provider<MailAppAnalytics>,
    private val safetyDependenciesProvider: SafetyDependenciesProvider
): CoroutineWorker(context, workerParameters) {

    companion object {
        private val log = Log.getLog("SystemContactsBackupWorker")
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // Returning success here does not cancel the work, so later scheduled runs check the
        // permission again.
        if (!Permission.READ_CONTACTS.isGranted(applicationContext)) {
            log.d("No contact permission, will try later")

            return ListenableWorker.Result.success()
        }
        // A new backuper is created on every run, so the switch value is read fresh each time.
        val backuper = Locator.locate(applicationContext, SystemContactsBackuperFactory::class.java).create()
        if (!backuper.isTurnedOn()) {
            Locator.locate(applicationContext, WorkScheduler::class.java).cancelById("SystemContactUploadWorkerUniqueId")
            log.d("No user permission for export, cancel worker")
            return ListenableWorker.Result.success()
        }
        val manager = safetyDependenciesProvider.getDependency(contactDataManagerProvider)
        // await suspends until the upload finishes. The outer Result tells whether the call
        // completed, and its payload is the backup's own Result, so the worker reports success
        // only when both layers are Success.
        val result = manager.uploadSystemContacts().await().asResult()
        // Maps the backup outcome directly onto the WorkManager result, with no retry.
        return when (result) {
             is KitResult.Success -> if (result.result is KitResult.Success) ListenableWorker.Result.success() else ListenableWorker.Result.failure()
             is KitResult.Failure -> {ListenableWorker.Result.failure()}
        }
    }
}
