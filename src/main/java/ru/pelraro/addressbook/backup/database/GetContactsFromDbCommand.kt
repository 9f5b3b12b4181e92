/*
 * Reads all stored SystemContactEntity rows through the DatabaseCommandBase command flow, taking
 * no parameters.
 */
package ru.pelraro.addressbook.backup.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.entity.SystemContactEntity

/**
 * Params are null because the query takes no input.
 */
internal class GetContactsFromDbCommand(context: Context) :
    DatabaseCommandBase<Void, SystemContactEntity, Long>(
        context,
        SystemContactEntity::class.java,
        null
    ) {

    /**
     * Gets the DAO from ContactsHelper for this context; queryForAll returns every row of the
     * table, wrapped in a CommonResponse.
     */
    override fun request(dao: Dao<SystemContactEntity, Long>): AsyncDbHandler.CommonResponse<SystemContactEntity, Long> {
        return AsyncDbHandler.CommonResponse<SystemContactEntity, Long>(
            ContactsHelper.getInstance(context).getDao<Dao<SystemContactEntity, Long>, SystemContactEntity>(SystemContactEntity::class.java)
                .queryForAll()
        )
    }
}
