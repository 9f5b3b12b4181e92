/*
 * Defines the contact source: subclasses supply blocking queries for contacts, email lookups, name
 * suggestions and photos. The base class adds a suspending wrapper around getContacts. Failures
 * from getContacts go to a SystemContactErrorHandler, which defaults to EmptyErrorHandler.
 */
package ru.pelraro.system.addressbook.domain

import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.system.addressbook.domain.model.SystemContact

abstract class SystemAddressBookRepository {
    abstract fun getContacts(excludeMailRuContacts: Boolean,
                             emptyEmailsAllowed: Boolean,
                             errorHandler: SystemContactErrorHandler = EmptyErrorHandler()): List<SystemContact>

    suspend fun getContactsSuspend(excludeMailRuContacts: Boolean,
                                   emptyEmailsAllowed: Boolean,
                                   errorHandler: SystemContactErrorHandler = EmptyErrorHandler()): List<SystemContact> {
        // Runs the blocking getContacts on the IO dispatcher, so a coroutine on the main thread
        // can call it without blocking that thread.
        return withContext(Dispatchers.IO) {
            getContacts(excludeMailRuContacts, emptyEmailsAllowed, errorHandler)
        }
    }

    abstract fun searchContactsByEmails(emails: Array<String>, searchByPattern: Boolean, excludeMailRuContacts: Boolean, amountLimit: Int): List<SystemContact>

    abstract fun getContactIdByEmail(email: String?): Long

    abstract fun suggestContacts(partialName: String, suggestCountLimit: Int): List<SystemContact>

    abstract fun getContactPhoto(contactId: Long): InputStream

}
