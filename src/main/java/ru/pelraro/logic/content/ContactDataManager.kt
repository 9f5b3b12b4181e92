package ru.pelraro.logic.content

import android.os.Bundle
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase
import ru.pelraro.mailbox.cmd.ObservableFuture

interface ContactDataManager {

    /**
     * Both lookups return nullable results, so callers must handle the absence of a matching
     * contact.
     */
    suspend fun findContactByServerId(serverId: String): SenderContactData?

    suspend fun findContactByEmail(email: String): SenderContactData?

    interface GetSenderInAddressBookListener

    interface GetContactsListener

    interface CheckEmailInAddressBookListener {
        fun onCompleted(isContactNew: Boolean)
    }

    fun queryAddressBookEmails(vararg mailIDs: String): GetEmailsInAddressbookBase

    fun queryAddressBookEmailsById(vararg mailIDs: String): GetEmailsInAddressbookBase

    /**
     * Returns a future, so sync completion is observed through it rather than by blocking.
     */
    fun startContactsSync(extra: Bundle): ObservableFuture

    /**
     * The outcome arrives through the callback instead of a return value.
     */
    fun checkEmailInAddressBook(email: String, callback: CheckEmailInAddressBookListener)

    suspend fun getRecentContacts(limit: Int): List<SenderContactData>

    suspend fun getContactsUpTo(maxContactsCount: Int): List<SenderContactData>

    suspend fun getSenderContacts(): List<SenderContactData>

    suspend fun loadAllContacts(): List<SenderContactData>

}
