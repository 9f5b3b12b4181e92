/*
 * Declares the contact queries and batch insert that the rest of the program uses, along with a
 * factory that picks the storage backing them. The factory returns the Room DAO only when the
 * config selects Room and the migration to Room has completed. In every other case it falls back
 * to the DAO that the ORMLite helper holds for Contact.
 */
package ru.pelraro.data.dao

import android.content.Context
import java.sql.SQLException
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact

interface ContactDao {
    fun getTopPriorityContacts(maxContactsCount: Long): List<Contact>
    fun getTopPriorityContacts(account: String, maxContactsCount: Long): List<Contact>
    fun getContacts(offset: Long, maxContactsCount: Long): List<Contact>
    fun getAllContacts(): List<Contact>
    fun getContactsByEmail(email: String): List<Contact>
    fun getContactsByServerId(serverId: String): List<Contact>
    fun getSortedByLastNameAndEmailContacts(maxContactsCount: Long): List<Contact>
    fun insertContacts(contacts: List<Contact>)

    object Factory {
        @Throws(SQLException::class)
        fun create(context: Context, config: AddressBookConfig): ContactDao {
            // Both conditions are required, so a config that selects ROOM before the migration
            // flag is set still gets the ORMLite DAO.
            return if (config.contactsOrm == AddressBookConfig.ContactsOrm.ROOM && config.isMigrateToRoomCompleted) {
                ContactsRoomDb.getInstance(context).getContactDao()
            } else {
                // The cast throws ClassCastException if the helper's Contact DAO does not
                // implement ContactDao.
                ContactsHelper.getInstance(context).getDao(Contact::class.java) as ContactDao
            }
        }
    }
}
