/*
 * Empties the MailEntityReference table and returns how many rows were deleted. The entity class
 * is passed as the only parameter.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.logic.content.MailEntityReference

class CleanReferenceTableCommand(context: Context)
    : DatabaseCommandBase<Class<MailEntityReference>, MailEntityReference, Int>(context, MailEntityReference::class.java, MailEntityReference::class.java) {

    override fun request(dao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        val deleteBuilder = dao.deleteBuilder()
        // The delete builder has no where clause, so the delete covers every row.
        return AsyncDbHandler.CommonResponse(deleteBuilder.delete())
    }
}
