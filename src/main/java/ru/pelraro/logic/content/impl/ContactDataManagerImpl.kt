/*
 * Runs contact lookups, address-book checks and system-contact sync by building commands and
 * executing them through the request arbiter. Most suspend methods first wait, via
 * DataManagerChecker, until the data manager is initialized, then call accessChecker.checkAuth().
 * They then wrap the future together with its command in a CommandFutureResult, so callers can
 * read the command's result. checkEmailInAddressBook instead reports through a listener:
 * submitRequest observes completion on the main-thread scheduler and hands the finished command to
 * notifyEmailChecked. The two address-book email queries only build a command for the current
 * mailbox context and leave executing it to the caller.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.os.Bundle
import ru.pelraro.addressbook.backup.BackupSystemContactsCommand
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.account_manager.GetContactsCmd
import ru.pelraro.data.cmd.account_manager.GetTopPriorityLocalContacts
import ru.pelraro.data.cmd.database.GetContactInfoCmd
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.addressbook.CheckEmailInAddressBook
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.MailboxContextProvider
import ru.pelraro.logic.sync.SyncSystemContactsCommand
import ru.pelraro.mailbox.cmd.CompleteObserver
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.OnCommandCompleted
import ru.pelraro.mailbox.cmd.Scheduler
import ru.pelraro.mailbox.cmd.Schedulers

class ContactDataManagerImpl(
    private val context: Context,
    private val accessChecker: MailboxAccessChecker,
    private val requestArbiter: RequestArbiter,
    private val mailboxContextProvider: MailboxContextProvider,
    private val dataManagerChecker: DataManagerChecker
) : ContactDataManager {

    /**
     * Callback variant: the listener is called on the main thread with a boolean once the command
     * completes, not with the future.
     */
    override fun checkEmailInAddressBook(email: String, listener: ContactDataManager.CheckEmailInAddressBookListener) {
        submitRequest(CheckEmailInAddressBook(context, email), OnCommandCompleted { command ->
            notifyEmailChecked(listener, command)
        })
    }

    override suspend fun findContactByEmail(email: String): CommandFutureResult<*> {
        // findContactByEmail and findContactByServerId share one path and differ only in the
        // column the lookup queries.
        return getContactInfoInternal(email, GetContactInfoCmd.QueryColumn.EMAIL)
    }

    override suspend fun findContactByServerId(serverId: String): CommandFutureResult<*> {
        return getContactInfoInternal(serverId, GetContactInfoCmd.QueryColumn.SERVER_ID)
    }

    override fun queryAddressBookEmails(vararg messageThreadIds: String): GetEmailsInAddressbookBase<*> {
        // The command is returned unexecuted, and the mailbox context is read when this method is
        // called.
        return GetEmailsInAddressbookCmd.createByThreadsIds(context, mailboxContextProvider.mailboxContext, messageThreadIds)
    }

    override fun queryAddressBookEmailsById(vararg mailIds: String): GetEmailsInAddressbookBase<*> {
        return GetEmailsInAddressbookCmd.createByMailIds(context, mailboxContextProvider.mailboxContext, mailIds)
    }

    override fun startContactsSync(syncRawContacts: Bundle?): ObservableFuture<*> {
        // Unlike the lookups, this neither waits for initialization nor checks auth, and the
        // bundle, possibly null, goes straight to the command.
        return SyncSystemContactsCommand(context, syncRawContacts).execute(requestArbiter)
    }

    override suspend fun uploadSystemContacts(): ObservableFuture<Result<Unit, Unit>> {
        // Waits for initialization but skips the auth check that the lookup methods make.
        dataManagerChecker.waitUntilInitialized()

        return BackupSystemContactsCommand(context, DeviceInfoEntryPoint.obtainDeviceIdProvider(context)).execute(requestArbiter)
    }

    override suspend fun loadSenderContacts(): CommandFutureResult<*> {
        // Passes a maxCount of 0 with the phone-only flag set, whereas getRecentContacts passes
        // the caller's limit with the flag cleared.
        return getContacts(0, true)
    }

    override suspend fun getRecentContacts(maxCount: Int): CommandFutureResult<*> {
        return getContacts(maxCount, false)
    }

    override suspend fun getMostPriorityContacts(maxCount: Int): CommandFutureResult<*> {
        // The initialization wait comes before the auth check, as in getContactInfoInternal and
        // getContacts.
        dataManagerChecker.waitUntilInitialized()
        accessChecker.checkAuth()
        val profile = mailboxContextProvider.mailboxContext.profile
        val command = GetTopPriorityLocalContacts(
            context,
            GetTopPriorityLocalContacts.Params(
                maxCount.toLong(),
                profile.login
            )
        )
        val future: ObservableFuture<*> = command.execute(requestArbiter)
        return CommandFutureResult(future, command)
    }

    private fun submitRequest(command: Command<*, *>, listener: OnCommandCompleted?): ObservableFuture<*> {
        // The cast lets a CompleteObserver<Any?> be attached; the observer only reacts to
        // completion and never reads the typed value.
        @Suppress("UNCHECKED_CAST")
        val future = command.execute(requestArbiter) as ObservableFuture<Any?>
        val scheduler: Scheduler = Schedulers.mainThread()
        return future.observe(scheduler, object : CompleteObserver<Any?>() {
            override fun onComplete() {
                // With a null listener the observer is still registered, but completion does
                // nothing.
                listener?.onCommandComplete(command)
            }
        })
    }

    private fun notifyEmailChecked(
        listener: ContactDataManager.CheckEmailInAddressBookListener,
        checkAddressBookCmd: Command<*, *>
    ) {
        // The cast holds because only checkEmailInAddressBook routes its command here.
        val result = (checkAddressBookCmd as CheckEmailInAddressBook).result
        // Reports true when the check was denied or the address has no contact; for example, an
        // allowed check that finds a contact reports false.
        listener.onCompleted(result.isDenied || !result.hasContact())
    }

    private suspend fun getContactInfoInternal(contactInfo: String, scope: GetContactInfoCmd.QueryColumn): CommandFutureResult<*> {
        dataManagerChecker.waitUntilInitialized()
        accessChecker.checkAuth()
        val command = GetContactInfoCmd(context, GetContactInfoCmd.Params(contactInfo, scope))
        val future: ObservableFuture<*> = command.execute(requestArbiter)
        return CommandFutureResult(future, command)
    }

    private suspend fun getContacts(
        maxCount: Int,
        onlyWithPhone: Boolean
    ): CommandFutureResult<*> {
        dataManagerChecker.waitUntilInitialized()
        accessChecker.checkAuth()

        val command =
            GetContactsCmd(
                context,
                GetContactsCmd.Params(maxCount, false, onlyWithPhone)
            )
        val future: ObservableFuture<*> = command.execute(requestArbiter)
        return CommandFutureResult(future, command)
    }
}
