/*
 * Room implementation of ContactDao. Each contract method is a default method that calls a Room
 * query returning contact rows with their includes, then maps every row to a domain Contact
 * through ContactMapper. Each query carries @Transaction, so Room runs it and any relation loading
 * it performs as one transaction. Inserts go the other way, mapping contacts to entities and
 * handing the whole list to the base DAO's insertOrReplace in one call.
 */
package ru.pelraro.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import ru.pelraro.data.entity.ContactEntity
import ru.pelraro.data.entity.ContactWithIncludesEntity
import ru.pelraro.data.mapper.ContactMapper
import ru.pelraro.domain.Contact

@Dao
interface RoomContactDao : BaseDao<ContactEntity>, ContactDao {

    /**
     * Sorts highest priority first and stops after maxContactsCount rows.
     */
    @Query("SELECT * FROM ContactEntity ORDER BY priority DESC LIMIT :maxContactsCount")
    @Transaction
    fun getTopPriorityContactsWithIncludes(maxContactsCount: Long): List<ContactWithIncludesEntity>

    /**
     * Filters to the account before sorting, so the limit counts only that account's contacts.
     */
    @Query("SELECT * FROM ContactEntity WHERE account = :account ORDER BY priority DESC LIMIT :maxContactsCount")
    @Transaction
    fun getTopPriorityContactsWithIncludes(account: String, maxContactsCount: Long): List<ContactWithIncludesEntity>

    /**
     * Mapping is done in memory after the query, one Contact per returned row, in the same order.
     */
    override fun getTopPriorityContacts(maxContactsCount: Long): List<Contact> = getTopPriorityContactsWithIncludes(maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    override fun getTopPriorityContacts(account: String, maxContactsCount: Long): List<Contact> = getTopPriorityContactsWithIncludes(account, maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    /**
     * No ORDER BY, so the page follows the table's natural order. For example, LIMIT 10 OFFSET 20
     * yields the 21st to 30th rows.
     */
    @Query("SELECT * FROM ContactEntity LIMIT :maxContactsCount OFFSET :offset")
    @Transaction
    fun getContactsWithIncludes(offset: Long, maxContactsCount: Long): List<ContactWithIncludesEntity>

    override fun getContacts(offset: Long, maxContactsCount: Long): List<Contact> = getContactsWithIncludes(offset, maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    @Query("SELECT * FROM ContactEntity")
    @Transaction
    fun getAllContactsWithIncludes(): List<ContactWithIncludesEntity>

    override fun getAllContacts(): List<Contact> = getAllContactsWithIncludes().map {
        ContactMapper.withIncludesToContact(it)
    }

    /**
     * Exact, case-sensitive equality on email, which can match several contacts.
     */
    @Query("SELECT * FROM ContactEntity WHERE email = :email")
    @Transaction
    fun getContactsWithIncludesByEmail(email: String): List<ContactWithIncludesEntity>

    override fun getContactsByEmail(email: String): List<Contact> = getContactsWithIncludesByEmail(email).map {
        ContactMapper.withIncludesToContact(it)
    }

    /**
     * Matches the serverId column and can return several contacts.
     */
    @Query("SELECT * FROM ContactEntity WHERE serverId = :serverId")
    @Transaction
    fun getContactsWithIncludesByServerId(serverId: String): List<ContactWithIncludesEntity>

    override fun getContactsByServerId(serverId: String): List<Contact> = getContactsWithIncludesByServerId(serverId).map {
        ContactMapper.withIncludesToContact(it)
    }

    /**
     * Case-insensitive on last name, with ties broken by case-insensitive email, then capped at
     * maxContactsCount.
     */
    @Query("SELECT * FROM ContactEntity ORDER BY lastName COLLATE NOCASE, email COLLATE NOCASE LIMIT :maxContactsCount")
    @Transaction
    fun getSortedByLastNameAndEmailContactsWithIncludes(maxContactsCount: Long): List<ContactWithIncludesEntity>

    override fun getSortedByLastNameAndEmailContacts(maxContactsCount: Long): List<Contact> = getSortedByLastNameAndEmailContactsWithIncludes(maxContactsCount).map {
        ContactMapper.withIncludesToContact(it)
    }

    /**
     * The list is mapped in full before the single insertOrReplace call, so an empty input still
     * results in one call, with an empty list.
     */
    override fun insertContacts(contacts: List<Contact>) = insertOrReplace(contacts.map {
        ContactMapper.contactToEntity(it)
    })
}
