/*
 * Replaces the whole stored contact table with a given list as one database command. The list
 * passed in becomes the command params, and request clears the table, inserts each entity and
 * returns the same list in a CommonResponse.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.table.TableUtils
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.entity.SystemContactEntity

internal class SaveContactsToDbCommand(
    context: Context,
    contacts: List<SystemContactEntity>,
) : DatabaseCommandBase<List<SystemContactEntity>, SystemContactEntity, Long>(
    context,
    SystemContactEntity::class.java,
    contacts
) {

    override fun request(dao: Dao<SystemContactEntity, Long>): AsyncDbHandler.CommonResponse<SystemContactEntity, Long> {
        val contactDao = ContactsHelper.getInstance(context).getDao<Dao<SystemContactEntity, Long>, SystemContactEntity>(SystemContactEntity::class.java)
        // The table is cleared so that it holds exactly the given contacts
        TableUtils.clearTable(contactDao.connectionSource, SystemContactEntity::class.java)
        // Entities are inserted one at a time; an empty list leaves the table empty.
        params.forEach { contact ->
            contactDao.create(contact)
        }
        // Responds with the input list itself rather than a re-read of the table.
        return AsyncDbHandler.CommonResponse<SystemContactEntity, Long>(params)
    }
}
