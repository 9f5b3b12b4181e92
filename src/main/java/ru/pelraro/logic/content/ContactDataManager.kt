/*
 * Declares the contact operations: lookups by server id or email, address-book email queries by
 * thread or mail id, contacts sync and upload, and recent, priority and sender contact lists. Only
 * the email check reports through a listener; the other calls return a future, a command-future
 * pair or a query object rather than the data itself.
 */
package ru.pelraro.logic.content

import android.os.Bundle
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ObservableFuture

interface ContactDataManager {

    /**
     * Both lookups hand back the running command with its future; the contact, if any, is read
     * from the command's result once the future completes.
     */
    suspend fun findContactByServerId(serverId: String): CommandFutureResult<*>

    suspend fun findContactByEmail(email: String): CommandFutureResult<*>

    interface GetSenderInAddressBookListener

    interface GetContactsListener

    interface CheckEmailInAddressBookListener {
        fun onCompleted(isContactNew: Boolean)
    }

    fun queryAddressBookEmails(vararg messageThreadIds: String): GetEmailsInAddressbookBase<*>

    fun queryAddressBookEmailsById(vararg mailIds: String): GetEmailsInAddressbookBase<*>

    fun startContactsSync(syncRawContacts: Bundle?): ObservableFuture<*>

    fun checkEmailInAddressBook(email: String, listener: CheckEmailInAddressBookListener)

    /**
     * The future's Result carries no payload on either side, so callers learn only whether the
     * upload succeeded or failed.
     */
    suspend fun uploadSystemContacts(): ObservableFuture<Result<Unit, Unit>>

    suspend fun loadSenderContacts(): CommandFutureResult<*>

    suspend fun getRecentContacts(maxCount: Int): CommandFutureResult<*>

    suspend fun getMostPriorityContacts(maxCount: Int): CommandFutureResult<*>
}
