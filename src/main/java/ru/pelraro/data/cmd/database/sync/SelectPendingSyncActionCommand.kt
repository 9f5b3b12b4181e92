/*
 * Loads the next batch of pending sync actions for the current login. A batch is the lowest-id
 * action plus every following action of the same type, stopping at the first change of type.
 * CompositeCreatorImpl turns the batch into PendingAction objects using the factory for that type,
 * with DAOs supplied by this command. The response carries the creator's count and the created
 * list, or 0 and an empty list when the login has no actions.
 */
package ru.pelraro.data.cmd.database.sync

import android.content.Context


import com.j256.ormlite.dao.CloseableIterator
import com.j256.ormlite.dao.Dao

import java.util.LinkedList
import java.util.Queue

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.sync.base.CompositeCreatorImpl
import ru.pelraro.data.cmd.database.sync.base.DaoProvider
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.toSyncActionsFactory

class SelectPendingSyncActionCommand(
    context: Context,
    private val mailboxContext: MailboxContext
) : DatabaseCommandBase<Void, PendingSyncAction, Int>(context, PendingSyncAction::class.java, null) {

    private val daoProvider: DaoProvider = object : DaoProvider {
        override fun getDao(entityClass: Class<*>): Dao<Any, Any> {
            @Suppress("UNCHECKED_CAST")
            return this@SelectPendingSyncActionCommand.getDao<Any, Any>(entityClass as Class<Any>)
        }
    }

    override fun request(dao: Dao<PendingSyncAction, Int>): AsyncDbHandler.CommonResponse<PendingSyncAction, Int> {
        val iterator: CloseableIterator<PendingSyncAction> = (dao as Dao<PendingSyncAction, Int>)
            .queryBuilder().orderBy("id", true).where()
            .eq("login", mailboxContext.profile.login).iterator()
        val queue: Queue<PendingSyncAction?> = LinkedList()
        // Yields the lowest-id row, or null when the login has no actions, in which case there are
        // no rows left for the loop below.
        val firstEvent = iterator.first()
        if (firstEvent != null) {
            queue.offer(firstEvent)
        }
        // collect the leading run of actions sharing the first action's type
        while (iterator.hasNext()) {
            val event = iterator.next()
            // For example, types A, A, B, A in id order give a batch of the first two A actions;
            // the rest wait for a later call.
            if (firstEvent!!.actionType == event.actionType) {
                queue.offer(event)
            } else {
                break
            }
        }
        iterator.close()
        val data: AsyncDbHandler.CommonResponse<PendingSyncAction, Int>
        if (!queue.isEmpty()) {
            val actionType = firstEvent!!.actionType
            val factory = actionType.toSyncActionsFactory()
            // A null result from the creator falls back to count 0 and an empty list.
            val result = CompositeCreatorImpl(daoProvider).createPendingActions(queue.filterNotNull(), factory)
                ?: Pair(0, LinkedList<PendingAction>())
            data = AsyncDbHandler.CommonResponse<PendingSyncAction, Int>(null, result.first ?: 0, result.second)
        } else {
            data = AsyncDbHandler.CommonResponse<PendingSyncAction, Int>(null, 0, LinkedList<Any?>())
        }
        return data
    }
}
