/*
 * Deletes every pending sync action for one login together with the records those actions point
 * to. Actions are read in id order. Their own ids are collected for the final delete, and their
 * actionId values are grouped by actionType. Each group goes to the delete factory for its type,
 * which removes the referenced rows through a CompositeCleanerImpl that gets its DAOs from this
 * command. The returned count is the sum of referenced rows removed and action rows removed.
 */
package ru.pelraro.data.cmd.database.sync

import android.content.Context


import com.j256.ormlite.dao.CloseableIterator
import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.sync.base.CompositeCleanerImpl
import ru.pelraro.data.cmd.database.sync.base.DaoProvider
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.content.sync.toDeleteActionsFactory

class DeleteAllPendingSyncActionDbCmd(
    mContext: Context,
    private val login: String
) : DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Int>(
    mContext,
    PendingSyncAction::class.java,
    null
) {

    /**
     * Lets the cleaner obtain a DAO for any entity class through this command's getDao.
     */
    private val daoProvider: DaoProvider = object : DaoProvider {
        override fun getDao(entityClass: Class<*>): Dao<Any, Any> {
            @Suppress("UNCHECKED_CAST")
            return this@DeleteAllPendingSyncActionDbCmd.getDao<Any, Any>(entityClass as Class<Any>)
        }
    }

    override fun request(dao: Dao<PendingSyncAction, Int>): AsyncDbHandler.CommonResponse<PendingSyncAction, Int> {
        // Maps each action type to its actionIds in id order. For example, two ARCHIVE_MAIL rows
        // with actionIds 7 and 9 give ARCHIVE_MAIL -> [7, 9].
        val ids = HashMap<SyncActionType, MutableList<Int>>()
        var actionReferenceIds = mutableListOf<Int>()
        val iterator: CloseableIterator<PendingSyncAction> =
            (dao as Dao<PendingSyncAction, Int>).queryBuilder().orderBy("id", true).where()
                .eq("login", login).iterator()
        while (iterator.hasNext()) {
            val entity = iterator.next()
            val currentMail = entity.id
            actionReferenceIds.add(currentMail)
            val cids = ids[entity.actionType]
            if (cids != null) {
                cids.add(entity.actionId)
            } else {
                ids[entity.actionType] = mutableListOf(entity.actionId)
            }
        }
        // The iterator is closed before any delete runs.
        iterator.close()
        var result = 0
        val cleaner = CompositeCleanerImpl(daoProvider)
        ids.forEach { (actionType, list) ->
            val factory = actionType.toDeleteActionsFactory()
            result += factory.deleteActions(cleaner, list)
        }
        // The action rows are removed after the records they reference, and their count is added
        // to the total.
        result += (dao as Dao<PendingSyncAction, Int>).deleteIds(actionReferenceIds)
        return AsyncDbHandler.CommonResponse(result)
    }
}
