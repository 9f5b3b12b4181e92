package ru.pelraro.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import ru.pelraro.data.entity.ContactEntity
import ru.pelraro.data.entity.ContactWithIncludesEntity
import ru.pelraro.data.mapper.ContactMapper
import ru.pelraro.domain.Contact

/**
 * Room implementation of ContactDao. Each domain query loads contacts together with their included
 * rows and maps them to Contact.
 */
@Dao
interface RoomContactDao : BaseDao<ContactEntity>, ContactDao {

    @Query
    @Transaction
    fun getTopPriorityContactsWithIncludes(maxContactsCount: Long): List<ContactWithIncludesEntity>

    @Query
    @Transaction
    fun getTopPriorityContactsWithIncludes(account: String, maxContactsCount: Long): List<ContactWithIncludesEntity>

    override fun getTopPriorityContacts(maxContactsCount: Long): List<Contact> = getTopPriorityContactsWithIncludes(maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    override fun getTopPriorityContacts(account: String, maxContactsCount: Long): List<Contact> = getTopPriorityContactsWithIncludes(account, maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    /**
     * Same paging contract as the ORMLite version: skip offset contacts, return at most
     * maxContactsCount.
     */
    @Query
    @Transaction
    fun getContactsWithIncludes(offset: Long, maxContactsCount: Long): List<ContactWithIncludesEntity>

    override fun getContacts(offset: Long, maxContactsCount: Long): List<Contact> = getContactsWithIncludes(offset, maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    @Query
    @Transaction
    fun getAllContactsWithIncludes(): List<ContactWithIncludesEntity>

    override fun getAllContacts(): List<Contact> = getAllContactsWithIncludes().map {
        ContactMapper.withIncludesToContact(it)
    }

    @Query
    @Transaction
    fun getContactsWithIncludesByEmail(email: String): List<ContactWithIncludesEntity>

    override fun getContactsByEmail(email: String): List<Contact> = getContactsWithIncludesByEmail(email).map {
        ContactMapper.withIncludesToContact(it)
    }

    @Query
    @Transaction
    fun getContactsWithIncludesByServerId(serverId: String): List<ContactWithIncludesEntity>

    override fun getContactsByServerId(serverId: String): List<Contact> = getContactsWithIncludesByServerId(serverId).map {
        ContactMapper.withIncludesToContact(it)
    }

    @Query
    @Transaction
    fun getSortedByLastNameAndEmailContactsWithIncludes(maxContactsCount: Long): List<ContactWithIncludesEntity>

    override fun getSortedByLastNameAndEmailContacts(maxContactsCount: Long): List<Contact> = getSortedByLastNameAndEmailContactsWithIncludes(maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    /**
     * Contacts are converted to entities first, then written through insertOrReplace.
     */
    override fun insertContacts(contacts: List<Contact>) = insertOrReplace(contacts.map {
        ContactMapper.contactToEntity(it)
    })
}
