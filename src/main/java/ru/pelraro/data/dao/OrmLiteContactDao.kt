/*
 * ORMLite implementation of ContactDao built on BaseDaoImpl, with Long ids. Each query is built
 * with ORMLite's query builder or its equality helpers. A failed query is logged and returns an
 * empty list, so callers cannot tell a failure from no matches. Inserts run as one batch of
 * create-or-update calls, and a failure there is only logged.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException
import java.util.concurrent.Callable
import ru.pelraro.domain.Contact
import ru.pelraro.util.log.Log

internal class OrmLiteContactDao : BaseDaoImpl<Contact, Long>, ContactDao {
    companion object {
        private val LOG = Log.getLog("OrmLiteContactDao")
    }

    /**
     * Creates the DAO without a connection source, which ORMLite expects to be supplied before
     * queries run.
     */
    @Throws(SQLException::class)
    constructor(dataClass: Class<Contact>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<Contact>) : super(
        connectionSource, dataClass
    )

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<Contact>) : super(
        connectionSource,
        tableConfig
    )

    /**
     * With false meaning descending, a limit of 10 returns the 10 highest-priority contacts. Any
     * exception is caught.
     */
    override fun getTopPriorityContacts(maxContactsCount: Long): List<Contact> {
        try {
            return this.queryBuilder()
                .orderBy("priority", false)
                .limit(maxContactsCount)
                .query()
        } catch (e: Exception) {
            LOG.e("error retrieving contacts", e)
            return emptyList<Contact>()
        }
    }

    /**
     * The where clause restricts the ranking to one account, so the limit counts only that
     * account's rows.
     */
    override fun getTopPriorityContacts(account: String, maxContactsCount: Long): List<Contact> {
        try {
            return this.queryBuilder()
                .orderBy("priority", false)
                .limit(maxContactsCount)
                .where()
                .eq("account", account)
                .query()
        } catch (e: Exception) {
            LOG.e("error retrieving contacts", e)
            return emptyList<Contact>()
        }
    }

    /**
     * With no ordering, rows come in database order. For example, offset 20 and limit 10 return
     * the 21st to 30th rows. Only SQLException is caught here, so other exceptions reach the
     * caller.
     */
    override fun getContacts(offset: Long, maxContactsCount: Long): List<Contact> {
        try {
            return this.queryBuilder()
                .limit(maxContactsCount)
                .offset(offset)
                .query()
        } catch (e: SQLException) {
            LOG.e("error retrieving contacts", e)
            return emptyList<Contact>()
        }
    }

    /**
     * Loads the whole table. Only SQLException becomes an empty list.
     */
    override fun getAllContacts(): List<Contact> {
        try {
            return this.queryForAll()
        } catch (e: SQLException) {
            LOG.e("error retrieving contacts", e)
            return emptyList<Contact>()
        }
    }

    /**
     * Exact match on the email column, and any exception yields an empty list.
     */
    override fun getContactsByEmail(email: String): List<Contact> {
        try {
            return this.queryForEq("email", email)
        } catch (e: Exception) {
            LOG.e("error retrieving contacts", e)
            return emptyList<Contact>()
        }
    }

    /**
     * Matches the server_id column exactly. More than one contact can share a value, hence the
     * list.
     */
    override fun getContactsByServerId(serverId: String): List<Contact> {
        try {
            return this.queryForEq("server_id", serverId)
        } catch (e: Exception) {
            LOG.e("error retrieving contacts", e)
            return emptyList<Contact>()
        }
    }

    /**
     * NOCASE makes the ordering ignore ASCII case, so "adams" sorts before "Baker". Contacts with
     * the same last name are then ordered by email.
     */
    override fun getSortedByLastNameAndEmailContacts(maxContactsCount: Long): List<Contact> {
        try {
            return this.queryBuilder()
                .limit(maxContactsCount)
                .orderByRaw("lastname COLLATE NOCASE, email COLLATE NOCASE")
                .query()
        } catch (e: SQLException) {
            LOG.e("error retrieving contacts", e)
            return emptyList<Contact>()
        }
    }

    /**
     * callBatchTasks runs the whole loop as one batch. createOrUpdate inserts new contacts and
     * updates those whose id already exists.
     */
    override fun insertContacts(contacts: List<Contact>) {
        try {
            this.callBatchTasks(Callable {
                for (c in contacts) {
                    this@OrmLiteContactDao.createOrUpdate(c)
                }
            })
        } catch (e: SQLException) {
            // The error is swallowed, so the caller gets no signal that some or all contacts were
            // not written.
            LOG.e("error insert contacts", e)
        }
    }
}
