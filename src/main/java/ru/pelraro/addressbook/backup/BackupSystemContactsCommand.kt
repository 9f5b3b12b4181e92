/*
 * Compares the contacts last saved in the local database with the device address book and uploads
 * only when the two differ. The steps run in a fixed order: read the database copy, read the
 * system contacts, apply the empty, size and unchanged checks, upload, then save locally. Each
 * step runs through CompositeCommand's executeCommand, and each exit records one analytics label
 * with a contact count. Failure is returned only when the database or address book cannot be read
 * or the upload is not OK. Skips return success.
 */
package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.addressbook.backup.database.DomainAndDatabaseContactMapper
import ru.pelraro.addressbook.backup.database.GetContactsFromDbCommand
import ru.pelraro.addressbook.backup.database.SaveContactsToDbCommand
import ru.pelraro.addressbook.backup.server.DomainAndServerContactMapper
import ru.pelraro.addressbook.backup.server.UploadContactsToServerCommand
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.deviceinfo.DeviceIdProvider
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.system.addressbook.domain.model.Contact
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log

/**
 * Backs up device contacts to the server and, once it has them, to the local database. Each outcome
 * is reported to analytics under its own label.
 */
internal class BackupSystemContactsCommand(
    private val context: Context,
    private val deviceIdProvider: DeviceIdProvider
) : CompositeCommand<Result<Unit, Unit>>() {

    companion object {
        private val log = Log.getLog("BackupSystemContactsCommand")
    }

    /**
     * Two lists count as equal when their sizes match and, after each is sorted by bookId, every
     * pair is equal by equals. For example, [A(1), B(2)] and [B(2), A(1)] both sort to [A, B] and
     * match. sortedBy is stable, so contacts that share a bookId keep their input order and are
     * compared in that order.
     */
    private fun areSame(oldList: List<Contact>, newList: List<Contact>): Boolean {
        if (oldList.size != newList.size) {
            return false
        }
        val sortedOld = oldList.sortedBy { contact -> contact.bookId }
        val sortedNew = newList.sortedBy { contact -> contact.bookId }

        sortedOld.zip(sortedNew).forEach { (a, b) ->
            if (a != b) {
                return false
            }
        }
        return true
    }

    override fun onExecuteCommands(): Result<Unit, Unit> {
        val analytics = MailAppDependencies.analytics(context)
        log.d("Start system contacts backup.")
        analytics.contactExportStarted()
        val getOldContactsCommand = GetContactsFromDbCommand(context)
        val oldResponse = executeCommand(getOldContactsCommand)
        if (!oldResponse.isSuccess) {
            log.e("System contact's database backup fetching failed.")
            analytics.contactExportAttemptionResult("error_db", 0)
            return Result.failure()
        }
        // A successful read with a null list counts as an empty backup. Any non-empty address book
        // then differs from it and gets uploaded.
        val oldContacts = oldResponse.list?.map { DomainAndDatabaseContactMapper.toDomainContact(it) } ?: emptyList()

        val getActualContactsCommand = GetContactsFromSystemCommand(context)
        val actualResult = executeCommand(getActualContactsCommand)
        if (actualResult !is Result.Success) {
            log.e("Actual addressbook fetching failed.")
            analytics.contactExportAttemptionResult("error_system", 0)
            return Result.failure()
        }
        val actualContacts = actualResult.result
        // An empty address book means there is nothing to do rather than an error, and the saved
        // copy is left untouched.
        if (actualContacts.isEmpty()) {
            log.d("There is no contacts. Doing nothing.")
            analytics.contactExportAttemptionResult("no_contacts", 0)
            return Result.success()
        }
        // The limit is exclusive: 1000 contacts still upload, while 1001 are skipped with success
        // and the real count is logged.
        if (actualContacts.size > 1000) {
            log.d("More than 1000 are in addressbook, skipping...")
            analytics.contactExportAttemptionResult("oversized", actualContacts.size)
            return Result.success()
        }
        if (areSame(oldContacts, actualContacts)) {
            log.d("Contacts are the same. Doing nothing.")
            analytics.contactExportAttemptionResult("same", actualContacts.size)
            return Result.success()
        }

        log.d("Start uploading to server")
        val manager = CommonDataManager.from(context)
        val deviceId = deviceIdProvider.deviceId
        val uploadContacts = actualContacts.map { DomainAndServerContactMapper.toServerContact(it) }
        val accountInfo = MailboxContextUtil.getAccountInfo(manager.mailboxContext, manager)
        val folderState = MailboxContextUtil.getFolderState(manager.mailboxContext)
        val params = UploadContactsToServerCommand.Params(deviceId, uploadContacts, accountInfo, folderState)
        val isContactMigrateToPost = MigrateToPostUtils.isMigrateToPost12176Enabled(context)
        // The database copy is overwritten only after the server reports OK, so the next
        // comparison is made against the set that was last uploaded. The status of the save
        // command is not inspected.
        executeCommand(UploadContactsToServerCommand(context, params, isContactMigrateToPost)).apply {
            if (this is CommandStatus.OK<*>) {
                log.d("Saving contact to database")
                val entities = actualContacts.map { DomainAndDatabaseContactMapper.toEntity(it) }
                val saveCommand = SaveContactsToDbCommand(context, entities)
                executeCommand(saveCommand)
                analytics.contactExportAttemptionResult("success", actualContacts.size)
                return Result.success()
            } else {
                analytics.contactExportAttemptionResult("error_server", actualContacts.size)
                return Result.failure()
            }
        }
    }
}
