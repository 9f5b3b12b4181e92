/*
 * Serves as the base for per-type factories that turn stored PendingSyncAction rows into
 * executable PendingActions. Subclasses supply the builder and the id extraction. createActions
 * passes the rows and this factory to CompositeCreator.createPendingActions and returns its result
 * unchanged.
 */
package ru.pelraro.logic.content.sync

import java.io.IOException
import java.sql.SQLException
import java.util.LinkedList
import ru.pelraro.data.cmd.database.sync.base.CompositeCreator
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.UndoPendingCmdCreator

abstract class SyncActionsFactory<P>(private val entityClass: Class<*>) {

    abstract fun createPendingActionBuilder(): PendingActionBuilder<P>
    abstract fun extractId(param: P): Int

    @Throws(IOException::class, SQLException::class)
    open fun createActions(compositeCreator: CompositeCreator, pendingSyncActions: List<PendingSyncAction>):
            Pair<Int?, LinkedList<PendingAction>>? {
        return compositeCreator.createPendingActions(pendingSyncActions, this)
    }

    /**
     * Undo builders use the same entity class and id column as forward actions, with a fresh
     * UndoPendingCmdCreator on each call.
     */
    open fun createUndoBuilder(): PendingActionBuilder<P> =
            UndoPendingActionBuilder(entityClass, getIdColumn(), UndoPendingCmdCreator<P>())

    open fun getIdColumn(): String {
        return "id"
    }

    open fun getEntityClass(): Class<*> = entityClass

}
