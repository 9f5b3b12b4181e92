/*
 * Gathers pending sync actions that have undo status and merges them into one
 * CompositePendingAction. Callers pass actions to add, which keeps only undo actions and reports
 * whether it kept one. Build then wraps every kept action and its parameter, together with the
 * entity class, the id column and the command creator. It returns null when nothing was kept.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.CompositePendingAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.BaseMultipleCommandCreator

internal class UndoPendingActionBuilder<P>(private val clazz: Class<*>,
                                           private val columnId: String,
                                           private val syncCreator: BaseMultipleCommandCreator<*>) : PendingActionBuilder<P> {
    /**
     * Keyed by action, so adding an equal action again replaces its parameter instead of adding a
     * second entry.
     */
    private val pendingActions = mutableMapOf<PendingSyncAction, P?>()

    /**
     * For an action without undo status this stores nothing and returns false.
     */
    override fun add(action: PendingSyncAction, param: Any?): Boolean {
        if (action.isStatusUndo()) {
            @Suppress("UNCHECKED_CAST")
            pendingActions[action] = param as P?
            return true
        }
        return false
    }

    override fun build(): PendingAction? {
        return if (pendingActions.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            CompositePendingAction(
                clazz as Class<Any?>,
                columnId,
                syncCreator as BaseMultipleCommandCreator<Any?>,
                pendingActions as Map<PendingSyncAction, Any?>
            )
        } else {
            null
        }
    }
}
