/*
 * Counts how many folder entities remain past an offset. It uses the same loading action as the
 * folder list but returns only a size. SQL failures are logged and returned as an error response
 * rather than thrown.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import kotlin.math.max
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Log

class LoadEntitiesCountInFolderCommand(context: Context, params: Params)
    : DatabaseCommandBase<LoadEntitiesCountInFolderCommand.Params, MailEntityReference, Int>(
        context,
        MailEntityReference::class.java,
        params) {

    data class Params(
            val account: String,
            val folderId: Long,
            val readableOnly: Boolean,
            val offset : Int,
            val limit: Int,
            val withAttachments: Boolean
    )

    override fun request(referenceDao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        return try {
            val loadEntitiesInFolderAction = LoadEntitiesInFolderFromReferencesDbAction(createDatabaseDaoProvider(), context)

            // Entities are loaded from position 0 up to limit, not from offset, so the loaded size
            // never exceeds limit.
            val entitiesCount = loadEntitiesInFolderAction.loadEntitiesInFolder(
                    params.account,
                    params.folderId,
                    0L,
                    params.limit.toLong(),
                    params.readableOnly,
                    params.withAttachments).size
            // Subtracting offset and clamping at zero gives the number left after the skipped
            // items. For example, with 50 loaded, an offset of 20 gives 30, and an offset of 60
            // gives 0 instead of -10.
            AsyncDbHandler.CommonResponse(max(entitiesCount - params.offset, 0))
        } catch (e: SQLException) {
            log.e("Unable to load entities count in folder with params $params", e)
            AsyncDbHandler.CommonResponse(e)
        }

    }

    companion object {
        private val log = Log.getLog("LoadEntitiesCountInFolderCommand")
    }
}
