/*
 * Groups stored pending sync actions into runnable pending actions. It loads the factory's
 * entities whose ids match the actions, in ascending id order. Each matched action goes first to
 * the undo builder, then to the current action builder, and a new builder is started whenever the
 * current one refuses it. Actions with no matching entity are deleted, and the built undo action
 * is put ahead of the others.
 */
package ru.pelraro.data.cmd.database.sync.base

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.sync.SyncActionsFactory
import java.io.IOException
import java.sql.SQLException
import java.util.LinkedList

class CompositeCreatorImpl(private val daoProvider: DaoProvider) : CompositeCreator {

    /**
     * Kept across calls on the same instance: each call appends to this list, and the returned
     * pair holds this same list.
     */
    private val actions = LinkedList<PendingAction>()


    /**
     * An empty list returns 0 without touching the DAO.
     */
    private fun deleteActions(actions: List<PendingSyncAction>): Int {
        var deletedCount = 0
        if (actions.isNotEmpty()) {
            deletedCount += daoProvider.getDao(PendingSyncAction::class.java).delete(actions)
        }

        return deletedCount
    }


    @Throws(IOException::class, SQLException::class)
    override fun createPendingActions(pendingActions: List<PendingSyncAction>, factory: SyncActionsFactory<*>): Pair<Int?, LinkedList<PendingAction>>? {
        // Working copy; matched actions are removed, so whatever is left has no entity, e.g. ids
        // 1,2,3 with entities 1 and 3 leaves 2 to delete.
        val actions = pendingActions.toMutableList()
        // The entities read below are of the factory's own entity class, so they fit its P.
        @Suppress("UNCHECKED_CAST")
        val factory = factory as SyncActionsFactory<Any?>
        val id = factory.getIdColumn()
        val iterator = daoProvider.getDao(factory.getEntityClass())
            .queryBuilder()
            .orderBy(id, true)
            .where()
            .`in`(id, pendingActions.map { it.actionId }).iterator()
        var actionBuilder = factory.createPendingActionBuilder()
        val undoBuilder = factory.createUndoBuilder()
        while (iterator.hasNext()) {
            val entity = iterator.next()
            val entityId = factory.extractId(entity)
            // Only the first action with this id is consumed per entity.
            val pendingAction = actions.firstOrNull { it.actionId == entityId }
            if (pendingAction != null) {
                // true means the undo builder took the action, and it skips normal grouping.
                var isUndo = undoBuilder.add(pendingAction, entity)
                if (!isUndo) {
                    val newAction = actionBuilder.add(pendingAction, entity)
                    // A refused action closes the current group: it is built, and the action seeds
                    // a fresh builder.
                    if (!newAction) {
                        actionBuilder.build()?.let { this.actions.add(it) }
                        actionBuilder = factory.createPendingActionBuilder()
                        actionBuilder.add(pendingAction, entity)
                    }
                }
                actions.remove(pendingAction)
            }
        }
        // Closed before the deletes so the query cursor is released first.
        iterator.close()
        val deletedActions = deleteActions(actions)

        // The last open group is only built here, after the loop.
        actionBuilder.build()?.let { this.actions.add(it) }
        // the undo action goes ahead of all other actions
        undoBuilder.build()?.let { this.actions.addFirst(it) }

        return Pair(deletedActions, this.actions)
    }


}
